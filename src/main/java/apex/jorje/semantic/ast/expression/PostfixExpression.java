package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.PostfixOp;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.services.I18nSupport;

import com.google.common.collect.ImmutableList;

/** ++ or -- after a number. */
public class PostfixExpression extends Expression {
    private final Location loc;
    private final PostfixOp op;
    private final Expression expression;

    public PostfixExpression(AstNode definingNode, Expr.PostfixExpr expr) {
        super(definingNode);
        this.loc = expr.loc;
        this.op = expr.op;
        this.expression = AstNodes.get().createExpression(this, expr.expr);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            expression.traverse(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        if (!validateChildren(symbols, scope, ImmutableList.of(expression))) {
            return;
        }
        if (expression.getType().getBasicType().numericRank() == 0) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.numeric.arguments", expression.getType(), op));
            return;
        }
        setType(expression.getType());
    }

    @Override
    public Location getLoc() {
        return loc;
    }
}
