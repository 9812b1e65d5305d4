package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.AstNode;

/** new Set<T>(args) parses as a constructor call, a NewObjectExpression; nothing creates this yet. */
public abstract class NewSetInitExpression extends Expression {
    protected NewSetInitExpression(AstNode definingNode) {
        super(definingNode);
    }
}
