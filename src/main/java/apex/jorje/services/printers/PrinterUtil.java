package apex.jorje.services.printers;

public final class PrinterUtil {
  private static final PrinterUtil INSTANCE = new PrinterUtil();

  private PrinterUtil() {}

  public static PrinterUtil get() {
    return INSTANCE;
  }

  /** Printers that add no indentation. */
  public PrinterFactory getFactory() {
    return getFactory(0, "");
  }

  /** Printers that indent each nesting level by indentLevel times indent. */
  public PrinterFactory getFactory(int indentLevel, String indent) {
    return new PrinterFactory(indentLevel, indent);
  }
}
