/*
 * Gives an optional API-version visibility message for a member. The body returns Optional.empty()
 * whatever arguments it receives.
 */
package apex.jorje.semantic.symbol.visibility;

import apex.jorje.semantic.symbol.member.MemberType;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;

import java.util.Optional;

public final class VisibleApiVersionUtil {
    private VisibleApiVersionUtil() {}

    public static Optional<String> checkApiVisible(SymbolResolver accessEvaluator, TypeInfo referencingType,
            String signature, ModifierGroup modifiers, MemberType memberType) {
        return Optional.empty();
    }
}
