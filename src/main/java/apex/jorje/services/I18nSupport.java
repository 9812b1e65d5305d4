/*
 * Looks up message labels in the apex.jorje.services.labels bundle and fills their MessageFormat
 * placeholders, such as {0}, with the given arguments.
 */
package apex.jorje.services;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class I18nSupport {
  /**
   * Loaded once when the class initializes; if the bundle cannot be found, class initialization
   * fails.
   */
  private static final ResourceBundle LABELS = ResourceBundle.getBundle("apex.jorje.services.labels");

  private I18nSupport() {}

  public static String getLabel(String key, Object... args) {
    // getString throws MissingResourceException for an unknown key, and MessageFormat treats
    // single quotes in a pattern as quoting.
    return MessageFormat.format(LABELS.getString(key), args);
  }
}
