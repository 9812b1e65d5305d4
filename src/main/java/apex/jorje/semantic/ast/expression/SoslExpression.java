package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.AstNode;

/** An inline SOSL search. SOSL is outside the accepted language, so nothing creates this node yet. */
public abstract class SoslExpression extends Expression {
    protected SoslExpression(AstNode definingNode) {
        super(definingNode);
    }
}
