/*
 * Node for building an object from name-value pairs. Only the values become child expressions.
 * Validation needs the type to resolve and the children to validate, and then accepts only an
 * SObject basic type, marking the node invalid for any other.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.*;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;
import apex.jorje.services.I18nSupport;

import java.util.stream.Collectors;

public class NewKeyValueObjectExpression extends Expression {
    private final TypeRef typeRef;

    public NewKeyValueObjectExpression(AstNode definingNode, Expr.NewExpr expr, NewObject.NewKeyValue x) {
        // Each pair contributes just its value, so the names are not stored anywhere in this node.
        super(definingNode, expr.loc, x.keyValues.stream().map(keyValue -> keyValue.value).collect(Collectors.toList()));
        this.typeRef = x.type;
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
        TypeInfo type = resolveType(symbols, scope, typeRef);
        // When the type is null the children are never validated, because the || short-circuits;
        // either failure returns with no type set and no error added here.
        if (type == null || !validateChildren(symbols, scope, children)) {
            return;
        }
        if (type.getBasicType() != BasicType.SOBJECT) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.name.value.pair", type));
            return;
        }
        setType(type);
    }
}
