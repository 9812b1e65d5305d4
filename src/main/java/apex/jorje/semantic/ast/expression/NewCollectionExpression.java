package apex.jorje.semantic.ast.expression;

import apex.common.base.Result;
import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.common.StandardI18nSupplier;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.method.signature.SignatureUtil;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

/**
 * new List, Set or Map. With parentheses the arguments must match a constructor of the collection
 * type; with braces each value must fit the element type, and in a map the values alternate
 * between keys and values.
 */
public abstract class NewCollectionExpression extends Expression {
    private final Location loc;
    private final TypeRef typeRef;
    private final boolean literal;
    protected final List<Expression> values;

    protected NewCollectionExpression(AstNode definingNode, Expr.NewExpr expr, TypeRef typeRef, List<Expr> values,
            boolean literal) {
        super(definingNode);
        this.loc = expr.loc;
        this.typeRef = typeRef;
        this.literal = literal;
        this.values = AstNodes.get().createExpressions(this, values);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        TypeInfo type = resolveType(symbols, scope, typeRef);
        List<TypeInfo> types = ConstructorValidator.validateParametersAndGetTypes(symbols, scope, values);
        if (type == null || scope.getErrors().isInvalid(values)) {
            scope.getErrors().markInvalid(this);
            return;
        }
        if (literal) {
            List<TypeInfo> elementTypes = type.getTypeArguments();
            for (int i = 0; i < values.size(); i++) {
                if (!checkAssignable(scope, elementTypes.get(i % elementTypes.size()), values.get(i))) {
                    return;
                }
            }
        } else {
            Result<MethodInfo> constructor =
                symbols.lookupMethodInfo(getDefiningType(), IdentifierContext.NONE, type, "<init>", types);
            if (scope.getErrors().addIfError(this, constructor, StandardI18nSupplier.create(
                    "unknown.constructor", type, SignatureUtil.parameterTypesToString(types)))) {
                return;
            }
        }
        setType(type);
    }

    @Override
    public Location getLoc() {
        return loc;
    }
}
