package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.AstNode;

/** SOSL is outside the accepted language: nothing creates this node. */
public abstract class SoslExpression extends Expression {
    /**
     * Protected on an abstract class, so only a subclass can build one.
     */
    protected SoslExpression(AstNode definingNode) {
        super(definingNode);
    }
}
