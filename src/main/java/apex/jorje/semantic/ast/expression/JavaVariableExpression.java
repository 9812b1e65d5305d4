package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.AstNode;

/** Java interop is outside the accepted language: nothing creates this node. */
public abstract class JavaVariableExpression extends Expression {
    /**
     * Has no location and no children of its own.
     */
    protected JavaVariableExpression(AstNode definingNode) {
        super(definingNode);
    }
}
