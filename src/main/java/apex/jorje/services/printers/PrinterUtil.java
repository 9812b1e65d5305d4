/*
 * get returns one shared instance, and getFactory builds a new PrinterFactory on each call. The
 * no-argument form uses level 0 and an empty indent string, which yields no indentation.
 */
package apex.jorje.services.printers;

public final class PrinterUtil {
  private static final PrinterUtil INSTANCE = new PrinterUtil();

  private PrinterUtil() {}

  public static PrinterUtil get() {
    return INSTANCE;
  }

  public PrinterFactory getFactory() {
    return getFactory(0, "");
  }

  public PrinterFactory getFactory(int indentLevel, String indent) {
    return new PrinterFactory(indentLevel, indent);
  }
}
