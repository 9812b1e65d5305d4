/*
 * Builds the reference to a type's no-argument constructor, named <init> with descriptor ()V.
 */
package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.type.TypeInfo;

public final class ObjectEmitMethods {
    private ObjectEmitMethods() {}

    public static AsmMethod constructor(TypeInfo type) {
        return new AsmMethod(type.getBytecodeName(), "<init>", "()V");
    }
}
