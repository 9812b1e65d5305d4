package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.services.I18nSupport;

import com.google.common.collect.ImmutableList;

/** list[index], read: the list is the inner expression and the index an Integer. */
public class ArrayLoadExpression extends Expression {
    private final Location loc;
    private final Expression innerExpression;
    private final Expression index;

    public ArrayLoadExpression(AstNode definingNode, Expr.ArrayExpr expr) {
        super(definingNode);
        this.loc = expr.loc;
        this.innerExpression = AstNodes.get().createExpression(this, expr.expr);
        this.index = AstNodes.get().createExpression(this, expr.index);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseChildren(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    protected <T extends Scope> void traverseChildren(AstVisitor<T> visitor, T scope) {
        innerExpression.traverse(visitor, scope);
        index.traverse(visitor, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        if (!validateChildren(symbols, scope, ImmutableList.of(innerExpression, index))) {
            return;
        }
        TypeInfo list = innerExpression.getType();
        if (list.getBasicType() != BasicType.LIST || index.getType().getBasicType() != BasicType.INTEGER) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.list.index", list, index.getType()));
            return;
        }
        setType(list.getTypeArguments().get(0));
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    public Expression getInnerExpression() {
        return innerExpression;
    }
}
