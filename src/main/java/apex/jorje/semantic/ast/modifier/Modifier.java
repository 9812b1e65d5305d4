/*
 * Immutable pairing of a modifier kind with its source location; its string form is the kind's
 * string form, so two modifiers of one kind print alike.
 */
package apex.jorje.semantic.ast.modifier;

import apex.jorje.data.Location;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;

public final class Modifier {
    private final Location loc;
    private final ModifierTypeInfos type;

    public Modifier(Location loc, ModifierTypeInfos type) {
        this.loc = loc;
        this.type = type;
    }

    public Location getLoc() {
        return loc;
    }

    public ModifierTypeInfos getType() {
        return type;
    }

    @Override
    public String toString() {
        return type.toString();
    }
}
