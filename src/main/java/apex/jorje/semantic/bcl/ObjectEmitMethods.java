package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.type.TypeInfo;

/** Methods every emitted object has. */
public final class ObjectEmitMethods {
    private ObjectEmitMethods() {}

    public static AsmMethod constructor(TypeInfo type) {
        return AsmMethod.builder(type.getBytecodeName(), "<init>", "()V").build();
    }
}
