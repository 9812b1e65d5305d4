package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.AstNode;

/** A trigger context variable. Triggers are outside the accepted language, so nothing creates this node yet. */
public abstract class TriggerVariableExpression extends Expression {
    protected TriggerVariableExpression(AstNode definingNode) {
        super(definingNode);
    }
}
