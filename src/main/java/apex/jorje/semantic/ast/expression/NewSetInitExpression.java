package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.AstNode;

/** new Set<..>(args) is a NewObjectExpression: nothing creates this node. */
public abstract class NewSetInitExpression extends Expression {
    /**
     * Protected on an abstract class, so only a subclass can build one.
     */
    protected NewSetInitExpression(AstNode definingNode) {
        super(definingNode);
    }
}
