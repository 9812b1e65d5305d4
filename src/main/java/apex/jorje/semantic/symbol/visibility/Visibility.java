package apex.jorje.semantic.symbol.visibility;

import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;

/** Which types code may name. */
public final class Visibility {
    private Visibility() {}

    /** Whether the referencing code sits in a test method. */
    public enum ReferencedFromTestMethod {
        YES, NO;

        public static ReferencedFromTestMethod fromBoolean(boolean fromTestMethod) {
            return fromTestMethod ? YES : NO;
        }
    }

    /** Whether the type arguments of a generic type must be visible too. */
    public enum CheckGenericTypeArguments {
        YES, NO
    }

    /** A type annotated @IsTest is visible only from test code. */
    public static boolean isTypeVisible(SymbolResolver accessEvaluator, TypeInfo referencingType, TypeInfo type,
            ReferencedFromTestMethod fromTestMethod, CheckGenericTypeArguments checkArguments) {
        if (type.getModifiers().has(ModifierTypeInfos.IS_TEST) && !isTestCode(referencingType, fromTestMethod)) {
            return false;
        }
        return checkArguments == CheckGenericTypeArguments.NO || type.getTypeArguments().stream().allMatch(
            argument -> isTypeVisible(accessEvaluator, referencingType, argument, fromTestMethod, checkArguments));
    }

    /** Test code is a test method or any code of a class annotated @IsTest. */
    static boolean isTestCode(TypeInfo referencingType, ReferencedFromTestMethod fromTestMethod) {
        return fromTestMethod == ReferencedFromTestMethod.YES
            || referencingType.getModifiers().has(ModifierTypeInfos.IS_TEST);
    }
}
