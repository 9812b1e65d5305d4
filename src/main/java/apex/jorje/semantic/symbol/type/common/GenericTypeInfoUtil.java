/*
 * Gives static access to a type's root type by delegating to TypeInfo.getRootType.
 */
package apex.jorje.semantic.symbol.type.common;

import apex.jorje.semantic.symbol.type.TypeInfo;

public final class GenericTypeInfoUtil {
    private GenericTypeInfoUtil() {}

    public static TypeInfo getRootType(TypeInfo type) {
        return type.getRootType();
    }
}
