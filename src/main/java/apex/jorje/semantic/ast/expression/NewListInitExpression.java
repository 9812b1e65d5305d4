package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.AstNode;

/** new List<..>(args) is a NewObjectExpression: nothing creates this node. */
public abstract class NewListInitExpression extends Expression {
    /**
     * Protected on an abstract class, so only a subclass can build one.
     */
    protected NewListInitExpression(AstNode definingNode) {
        super(definingNode);
    }
}
