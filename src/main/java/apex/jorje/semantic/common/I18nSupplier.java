/*
 * Supplies a message text on demand, when getLabel is called.
 */
package apex.jorje.semantic.common;

public interface I18nSupplier {
    String getLabel();
}
