package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.type.TypeInfo;

/** Methods of emitted SObjects. */
public final class SObjectEmitMethods {
    private SObjectEmitMethods() {}

    public static AsmMethod initializationCompleted(TypeInfo type) {
        return AsmMethod.builder(type.getBytecodeName(), "initializationCompleted", "()V").build();
    }
}
