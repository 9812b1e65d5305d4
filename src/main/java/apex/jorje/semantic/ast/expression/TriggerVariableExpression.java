package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.AstNode;

/** Triggers is outside the accepted language: nothing creates this node. */
public abstract class TriggerVariableExpression extends Expression {
    protected TriggerVariableExpression(AstNode definingNode) {
        super(definingNode);
    }
}
