/*
 * Holds the type-level visibility rules that method checks share. A type carrying IS_TEST is
 * visible only from test code. When CheckGenericTypeArguments is YES, each type argument must pass
 * the same rule recursively, with the same referencing type and test flag. Code counts as test
 * code when the reference comes from a test method or the referencing type itself carries IS_TEST.
 */
package apex.jorje.semantic.symbol.visibility;

import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;

public final class Visibility {
    private Visibility() {}

    public enum ReferencedFromTestMethod {
        YES, NO;

        /**
         * Maps a boolean to the enum: true gives YES, false gives NO.
         */
        public static ReferencedFromTestMethod fromBoolean(boolean fromTestMethod) {
            return fromTestMethod ? YES : NO;
        }
    }

    public enum CheckGenericTypeArguments {
        YES, NO
    }

    public static boolean isTypeVisible(SymbolResolver accessEvaluator, TypeInfo referencingType, TypeInfo type,
            ReferencedFromTestMethod fromTestMethod, CheckGenericTypeArguments checkArguments) {
        // This check runs before the arguments are looked at, so a test-only type fails even with
        // CheckGenericTypeArguments.NO.
        if (type.getModifiers().has(ModifierTypeInfos.IS_TEST) && !isTestCode(referencingType, fromTestMethod)) {
            return false;
        }
        // A type with no arguments passes, since allMatch on an empty stream is true. For example,
        // List<T> with T marked IS_TEST, checked from non-test code with YES, gives false.
        return checkArguments == CheckGenericTypeArguments.NO || type.getTypeArguments().stream().allMatch(
            argument -> isTypeVisible(accessEvaluator, referencingType, argument, fromTestMethod, checkArguments));
    }

    /**
     * Package-private so MethodCallVisibility applies the same test-code rule to TEST_VISIBLE
     * methods.
     */
    static boolean isTestCode(TypeInfo referencingType, ReferencedFromTestMethod fromTestMethod) {
        return fromTestMethod == ReferencedFromTestMethod.YES
            || referencingType.getModifiers().has(ModifierTypeInfos.IS_TEST);
    }
}
