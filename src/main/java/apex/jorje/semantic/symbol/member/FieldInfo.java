/*
 * Immutable pairing of a field name with its type; TypeInfo stores it under the lowercased name.
 */
package apex.jorje.semantic.symbol.member;

import apex.jorje.semantic.symbol.type.TypeInfo;

public final class FieldInfo {
    private final String name;
    private final TypeInfo type;

    public FieldInfo(String name, TypeInfo type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public TypeInfo getType() {
        return type;
    }
}
