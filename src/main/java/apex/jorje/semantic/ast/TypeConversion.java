/*
 * Type-conversion emission entry point; like AstNode.emit it throws UnsupportedOperationException
 * for every call.
 */
package apex.jorje.semantic.ast;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.symbol.type.TypeInfo;

public final class TypeConversion {
    private TypeConversion() {}

    public static void emit(Location loc, Emitter emitter, TypeInfo from, TypeInfo to) {
        throw new UnsupportedOperationException("emission is not supported yet");
    }
}
