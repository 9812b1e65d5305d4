package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.AstNode;

/**
 * new Map<K, V>(args). The parser gives such a call the form of any constructor call, so it becomes a
 * NewObjectExpression and nothing creates this node yet.
 */
public abstract class NewMapInitExpression extends Expression {
    protected NewMapInitExpression(AstNode definingNode) {
        super(definingNode);
    }
}
