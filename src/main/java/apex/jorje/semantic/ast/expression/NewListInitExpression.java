package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.AstNode;

/** new List<T>(args) parses as a constructor call, a NewObjectExpression; nothing creates this yet. */
public abstract class NewListInitExpression extends Expression {
    protected NewListInitExpression(AstNode definingNode) {
        super(definingNode);
    }
}
