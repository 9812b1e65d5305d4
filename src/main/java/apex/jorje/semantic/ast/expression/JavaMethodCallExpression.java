package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.AstNode;

/** Java interop is outside the accepted language: nothing creates this node. */
public abstract class JavaMethodCallExpression extends Expression {
    /**
     * Has no location and no children of its own.
     */
    protected JavaMethodCallExpression(AstNode definingNode) {
        super(definingNode);
    }
}
