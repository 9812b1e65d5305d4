/*
 * Node for an inline SOQL query. Values bound in the WHERE tree and the LIMIT expression become
 * children. Validation needs the FROM name to resolve to an SObject type, then validates those
 * children and types the node as a List of that type.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.Expr;
import apex.jorje.data.soql.*;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;
import apex.jorje.services.I18nSupport;

import java.util.*;

public class SoqlExpression extends Expression {
    private final Query query;

    public SoqlExpression(AstNode definingNode, Expr.SoqlExpr expr) {
        super(definingNode, expr.loc, values(expr.query));
        this.query = expr.query;
    }

    /**
     * Collects the WHERE values left to right and then the LIMIT expression last; a clause that is
     * absent adds nothing.
     */
    private static List<Expr> values(Query query) {
        List<Expr> values = new ArrayList<>();
        query.where.ifPresent(where -> addValues(where, values));
        query.limit.ifPresent(values::add);
        return values;
    }

    private static void addValues(WhereExpr where, List<Expr> values) {
        // A comparison contributes its value; any other node is handled as compound and recursed
        // into, so nested compounds flatten depth first.
        if (where instanceof WhereExpr.WhereCompareExpr compare) {
            values.add(compare.value);
        } else {
            ((WhereExpr.WhereCompoundExpr) where).exprs.forEach(e -> addValues(e, values));
        }
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseChildren(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        TypeInfo from = symbols.lookupName(query.from.getValue());
        // A bad FROM reports its own error and skips child validation entirely.
        if (from == null || from.getBasicType() != BasicType.SOBJECT) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.sobject", query.from.getValue()));
        } else if (validateChildren(symbols, scope, children)) {
            setType(TypeInfos.instantiate(TypeInfos.LIST, List.of(from)));
        }
    }
}
