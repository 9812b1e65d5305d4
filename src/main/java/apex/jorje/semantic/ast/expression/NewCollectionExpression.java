/*
 * Shared base for list, set and map literals: the subclass hands over the braced values as
 * children, and validation resolves the declared collection type and sets it only when that type
 * is non-null and validateChildren reports success.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.*;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

/** new List, Set or Map with its values in braces; in a map, keys and values alternate. */
public abstract class NewCollectionExpression extends Expression {
    private final TypeRef typeRef;

    protected NewCollectionExpression(AstNode definingNode, Expr.NewExpr expr, TypeRef typeRef, List<Expr> values) {
        super(definingNode, expr.loc, values);
        this.typeRef = typeRef;
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        // The type is resolved first and always, even when a child later fails; a null result
        // leaves the node with no type.
        TypeInfo type = resolveType(symbols, scope, typeRef);
        if (validateChildren(symbols, scope, children) && type != null) {
            setType(type);
        }
    }
}
