package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.AstNode;

/**
 * new List<T>(args). The parser gives such a call the form of any constructor call, so it becomes a
 * NewObjectExpression and nothing creates this node yet.
 */
public abstract class NewListInitExpression extends Expression {
    protected NewListInitExpression(AstNode definingNode) {
        super(definingNode);
    }
}
