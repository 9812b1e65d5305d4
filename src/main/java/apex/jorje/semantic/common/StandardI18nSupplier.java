/*
 * Wraps a message key and arguments into a supplier that looks the label up only when asked.
 */
package apex.jorje.semantic.common;

import apex.jorje.services.I18nSupport;

public final class StandardI18nSupplier {
    private StandardI18nSupplier() {}

    public static I18nSupplier create(String key, Object... args) {
        return () -> I18nSupport.getLabel(key, args);
    }
}
