package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.type.TypeInfo;

/** Methods of emitted SObjects. */
public final class SObjectEmitMethods {
    private SObjectEmitMethods() {}

    /** Called once a new SObject has all its initial field values. */
    public static AsmMethod initializationCompleted(TypeInfo type) {
        return AsmMethod.builder(type.getBytecodeName(), "initializationCompleted", "()V").build();
    }
}
