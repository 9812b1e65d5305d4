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
import apex.jorje.semantic.symbol.type.TypeInfos;

import com.google.common.collect.ImmutableList;

/** expression instanceof Type */
public class InstanceOfExpression extends Expression {
    private final Location loc;
    private final Expression expression;
    private final TypeRef typeRef;

    public InstanceOfExpression(AstNode definingNode, Expr.InstanceOfExpr expr) {
        super(definingNode);
        this.loc = expr.loc;
        this.expression = AstNodes.get().createExpression(this, expr.expr);
        this.typeRef = expr.type;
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
        setType(TypeInfos.BOOLEAN);
        resolveType(symbols, scope, typeRef);
        validateChildren(symbols, scope, ImmutableList.of(expression));
    }

    @Override
    public Location getLoc() {
        return loc;
    }
}
