package apex.jorje.semantic.common;

/** A message made only when it is needed. */
public interface I18nSupplier {
    String getLabel();
}
