package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.AstNode;

/** new Map<..>(args) is a NewObjectExpression: nothing creates this node. */
public abstract class NewMapInitExpression extends Expression {
    /**
     * Protected on an abstract class, so only a subclass can build one.
     */
    protected NewMapInitExpression(AstNode definingNode) {
        super(definingNode);
    }
}
