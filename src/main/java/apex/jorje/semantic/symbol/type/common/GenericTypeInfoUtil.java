package apex.jorje.semantic.symbol.type.common;

import apex.jorje.semantic.symbol.type.TypeInfo;

/** Helpers for generic types. */
public final class GenericTypeInfoUtil {
    private GenericTypeInfoUtil() {}

    /** The generic type an instance was made from, List for List<Integer>; other types as they are. */
    public static TypeInfo getRootType(TypeInfo type) {
        return type.getRootType();
    }
}
