/*
 * Builds the reference to a no-argument, void initializationCompleted method on the given type's
 * bytecode name.
 */
package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.type.TypeInfo;

public final class SObjectEmitMethods {
    private SObjectEmitMethods() {}

    public static AsmMethod initializationCompleted(TypeInfo type) {
        return new AsmMethod(type.getBytecodeName(), "initializationCompleted", "()V");
    }
}
