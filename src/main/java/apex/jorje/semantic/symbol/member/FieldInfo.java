package apex.jorje.semantic.symbol.member;

import apex.jorje.data.Location;
import apex.jorje.semantic.symbol.type.ModifierGroup;
import apex.jorje.semantic.symbol.type.TypeInfo;

/** A field of a type, or an enum value. */
public final class FieldInfo {
    private final TypeInfo definingType;
    private final String name;
    private final TypeInfo type;
    private final ModifierGroup modifiers;
    private final Location loc;

    public FieldInfo(TypeInfo definingType, String name, TypeInfo type, ModifierGroup modifiers, Location loc) {
        this.definingType = definingType;
        this.name = name;
        this.type = type;
        this.modifiers = modifiers;
        this.loc = loc;
    }

    public TypeInfo getDefiningType() {
        return definingType;
    }

    public String getName() {
        return name;
    }

    public TypeInfo getType() {
        return type;
    }

    public ModifierGroup getModifiers() {
        return modifiers;
    }

    public Location getLoc() {
        return loc;
    }
}
