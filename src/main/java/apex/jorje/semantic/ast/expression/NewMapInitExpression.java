package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.AstNode;

/** new Map<K, V>(args) parses as a constructor call, a NewObjectExpression; nothing creates this yet. */
public abstract class NewMapInitExpression extends Expression {
    protected NewMapInitExpression(AstNode definingNode) {
        super(definingNode);
    }
}
