package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.AstNode;

/** A call of a Java method. Java interop is outside the accepted language, so nothing creates this node yet. */
public abstract class JavaMethodCallExpression extends Expression {
    protected JavaMethodCallExpression(AstNode definingNode) {
        super(definingNode);
    }
}
