package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;

import com.google.common.collect.ImmutableList;

/** (Type) expression; the conversion is checked when the code runs. */
public class CastExpression extends Expression {
    private final Location loc;
    private final TypeRef typeRef;
    private final Expression expression;

    public CastExpression(AstNode definingNode, Expr.CastExpr expr) {
        super(definingNode);
        this.loc = expr.loc;
        this.typeRef = expr.type;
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
        TypeInfo type = resolveType(symbols, scope, typeRef);
        if (validateChildren(symbols, scope, ImmutableList.of(expression)) && type != null) {
            setType(type);
        }
    }

    @Override
    public Location getLoc() {
        return loc;
    }
}
