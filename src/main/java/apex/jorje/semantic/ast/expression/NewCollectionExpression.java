package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.*;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

/**
 * new List, Set or Map with values in braces, each fitting the element type; in a map, keys and
 * values alternate.
 */
public abstract class NewCollectionExpression extends Expression {
    private final TypeRef typeRef;

    protected NewCollectionExpression(AstNode definingNode, Expr.NewExpr expr, TypeRef typeRef, List<Expr> values) {
        super(definingNode, expr.loc, values);
        this.typeRef = typeRef;
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        TypeInfo type = resolveType(symbols, scope, typeRef);
        if (!validateChildren(symbols, scope, children) || type == null) {
            return;
        }
        List<TypeInfo> elementTypes = type.getTypeArguments();
        for (int i = 0; i < children.size(); i++) {
            if (!checkAssignable(scope, elementTypes.get(i % elementTypes.size()), children.get(i))) {
                return;
            }
        }
        setType(type);
    }
}
