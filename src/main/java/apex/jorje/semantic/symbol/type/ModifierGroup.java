/*
 * Immutable list of modifiers with lookups by modifier kind; NONE is the shared empty group.
 */
package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.ast.modifier.Modifier;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class ModifierGroup {
    public static final ModifierGroup NONE = new ModifierGroup(ImmutableList.of());

    private final List<Modifier> modifiers;

    public ModifierGroup(List<Modifier> modifiers) {
        this.modifiers = ImmutableList.copyOf(modifiers);
    }

    public boolean has(ModifierTypeInfos modifier) {
        // Compares each modifier's type with the enum constant by identity.
        return modifiers.stream().anyMatch(m -> m.getType() == modifier);
    }

    public boolean isTest() {
        // A method counts as a test when marked testMethod or @IsTest.
        return has(ModifierTypeInfos.TEST_METHOD) || has(ModifierTypeInfos.IS_TEST);
    }

    public ModifierGroup copy() {
        // Returns a new group holding the same modifiers.
        return new ModifierGroup(modifiers);
    }

    public List<Modifier> getModifiers() {
        return modifiers;
    }
}
