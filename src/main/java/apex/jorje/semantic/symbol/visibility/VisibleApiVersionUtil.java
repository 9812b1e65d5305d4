package apex.jorje.semantic.symbol.visibility;

import apex.jorje.semantic.symbol.member.MemberType;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.ModifierGroup;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.Optional;

/** Whether a member exists at the API version of the calling code. */
public final class VisibleApiVersionUtil {
    private VisibleApiVersionUtil() {}

    /**
     * Every unit compiles at the current version, and no member here is bound to a version range,
     * so no member is hidden; the result is the error to report, if any.
     */
    public static Optional<String> checkApiVisible(SymbolResolver accessEvaluator, TypeInfo referencingType,
            String signature, ModifierGroup modifiers, MemberType memberType) {
        return Optional.empty();
    }
}
