/*
 * Validates constructor arguments and returns their types in order.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;
import java.util.stream.Collectors;

public final class ConstructorValidator {
    private ConstructorValidator() {}

    public static List<TypeInfo> validateParametersAndGetTypes(SymbolResolver symbols, ValidationScope scope,
            List<Expression> parameters) {
        // Every parameter is validated; unlike validateChildren, no node is marked invalid here,
        // so callers must check the returned types.
        parameters.forEach(parameter -> parameter.validate(symbols, scope));
        // A parameter whose validation set no type contributes its initial unresolved type.
        return parameters.stream().map(Expression::getType).collect(Collectors.toList());
    }
}
