/*
 * Makes a lazy message about a method: the label for key receives the rendered signature, followed
 * by a from.type label naming the defining type.
 */
package apex.jorje.semantic.common;

import apex.jorje.semantic.symbol.member.method.signature.SignatureUtil;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.services.I18nSupport;

import java.util.List;

public final class I18nSupplierWithMethodSignature {
    private I18nSupplierWithMethodSignature() {}

    public static I18nSupplier create(String key, TypeInfo definingType, String name, TypeInfo returnType,
            List<TypeInfo> parameterTypes) {
        // Nothing is formatted until getLabel runs; a null definingType adds an empty suffix.
        return () -> I18nSupport.getLabel(key, SignatureUtil.signature(returnType, name, parameterTypes)
            + (definingType == null ? "" : I18nSupport.getLabel("from.type", definingType)));
    }
}
