package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.AstNode;

/** A Java field read. Java interop is outside the accepted language, so nothing creates this node yet. */
public abstract class JavaVariableExpression extends Expression {
    protected JavaVariableExpression(AstNode definingNode) {
        super(definingNode);
    }
}
