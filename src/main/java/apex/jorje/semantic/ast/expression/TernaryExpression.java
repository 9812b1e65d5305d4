package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.services.I18nSupport;

import com.google.common.collect.ImmutableList;

/** condition ? a : b, whose type is whichever branch type takes the other. */
public class TernaryExpression extends Expression {
    private final Location loc;
    private final Expression condition;
    private final Expression trueExpression;
    private final Expression falseExpression;

    public TernaryExpression(AstNode definingNode, Expr.TernaryExpr expr) {
        super(definingNode);
        this.loc = expr.loc;
        this.condition = AstNodes.get().createExpression(this, expr.condition);
        this.trueExpression = AstNodes.get().createExpression(this, expr.trueExpr);
        this.falseExpression = AstNodes.get().createExpression(this, expr.falseExpr);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            condition.traverse(visitor, scope);
            trueExpression.traverse(visitor, scope);
            falseExpression.traverse(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        if (!validateChildren(symbols, scope, ImmutableList.of(condition, trueExpression, falseExpression))) {
            return;
        }
        checkBoolean(scope, condition);
        TypeInfo a = trueExpression.getType();
        TypeInfo b = falseExpression.getType();
        if (TypeInfoEquivalence.isAssignable(a, b)) {
            setType(a);
        } else if (TypeInfoEquivalence.isAssignable(b, a)) {
            setType(b);
        } else {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("incompatible.ternary", a, b));
        }
    }

    @Override
    public Location getLoc() {
        return loc;
    }
}
