/*
 * Declares the sink that bytecode emission would write to: single opcodes, method calls, type and
 * variable operands, and a lookup for proxy methods.
 */
package apex.jorje.semantic.ast.context;

import apex.jorje.data.Location;
import apex.jorje.semantic.bcl.AsmMethod;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.type.TypeInfo;

/** Receives emitted bytecode. Emission is not built yet, so nothing implements this. */
public interface Emitter {
    void emit(Location loc, int opcode);

    void emit(Location loc, AsmMethod method);

    void emitType(Location loc, int opcode, TypeInfo type);

    void emitType(Location loc, int opcode, String typeName);

    void emitVar(Location loc, int opcode, int index);

    ProxyMethodTable getProxyMethodTable();

    /**
     * Maps a method referenced from one type to the MethodInfo to call in its place.
     */
    interface ProxyMethodTable {
        MethodInfo get(Location loc, TypeInfo referencingType, TypeInfo type, MethodInfo method);
    }
}
