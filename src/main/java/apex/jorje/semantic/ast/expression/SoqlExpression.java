package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.soql.Query;
import apex.jorje.data.soql.WhereExpr;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.services.I18nSupport;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * An inline query, a list of the records of the queried SObject. Its children are the values of
 * its conditions and its limit, literals or bound Apex expressions.
 */
public class SoqlExpression extends Expression {
    private final Location loc;
    private final Query query;
    private final List<Expression> values;

    public SoqlExpression(AstNode definingNode, Expr.SoqlExpr expr) {
        super(definingNode);
        this.loc = expr.loc;
        this.query = expr.query;
        ImmutableList.Builder<Expr> values = ImmutableList.builder();
        query.where.ifPresent(where -> addValues(where, values));
        query.limit.ifPresent(values::add);
        this.values = AstNodes.get().createExpressions(this, values.build());
    }

    private static void addValues(WhereExpr where, ImmutableList.Builder<Expr> values) {
        if (where instanceof WhereExpr.WhereCompareExpr) {
            values.add(((WhereExpr.WhereCompareExpr) where).value);
        } else {
            ((WhereExpr.WhereCompoundExpr) where).exprs.forEach(e -> addValues(e, values));
        }
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            values.forEach(value -> value.traverse(visitor, scope));
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        TypeInfo from = symbols.lookupName(query.from.getValue());
        if (from == null || from.getBasicType() != BasicType.SOBJECT) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.sobject", query.from.getValue()));
            return;
        }
        if (validateChildren(symbols, scope, values)) {
            setType(TypeInfos.instantiate(TypeInfos.LIST, ImmutableList.of(from)));
        }
    }

    @Override
    public Location getLoc() {
        return loc;
    }
}
