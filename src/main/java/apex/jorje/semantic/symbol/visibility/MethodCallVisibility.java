/*
 * Decides whether a method may be called from a referencing type. It returns an empty list when
 * the call is allowed, and otherwise one "method.not.visible" message carrying the method's
 * signature. Access is granted when any rule holds: the defining type is equivalent to the
 * referencing type; the method is public or global; it is protected and isAssignable(owner,
 * referencingType) holds; or it is test-visible and the call comes from test code.
 */
package apex.jorje.semantic.symbol.visibility;

import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;
import apex.jorje.services.I18nSupport;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class MethodCallVisibility {
    private MethodCallVisibility() {}

    public static List<String> calculate(TypeInfo referencingType, SymbolResolver accessEvaluator,
            Visibility.ReferencedFromTestMethod fromTestMethod, MethodInfo method) {
        ModifierGroup modifiers = method.getModifiers();
        TypeInfo owner = method.getDefiningType();
        // && binds tighter than ||, so PROTECTED pairs only with the assignability check and
        // TEST_VISIBLE only with the test-code check. A private method of another, non-equivalent
        // type matches no rule and is reported.
        boolean visible = TypeInfoEquivalence.isEquivalent(owner, referencingType)
            || modifiers.has(ModifierTypeInfos.PUBLIC) || modifiers.has(ModifierTypeInfos.GLOBAL)
            || modifiers.has(ModifierTypeInfos.PROTECTED) && TypeInfoEquivalence.isAssignable(owner, referencingType)
            || modifiers.has(ModifierTypeInfos.TEST_VISIBLE) && Visibility.isTestCode(referencingType, fromTestMethod);
        return visible ? ImmutableList.of()
            : ImmutableList.of(I18nSupport.getLabel("method.not.visible", method.getSignature()));
    }
}
