/*
 * Builds the error for a type that could not be resolved. The result is a one-entry immutable list
 * holding the "invalid.type" label, filled with the type's Apex name.
 */
package apex.jorje.semantic.symbol.type;

import apex.jorje.services.I18nSupport;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class UnresolvedErrorCalculator {
    private UnresolvedErrorCalculator() {}

    public static List<String> getErrors(TypeInfo type) {
        return ImmutableList.of(I18nSupport.getLabel("invalid.type", type.getApexName()));
    }
}
