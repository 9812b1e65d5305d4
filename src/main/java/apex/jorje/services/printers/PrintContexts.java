/*
 * Starting points for printing: standard and empty both return a fresh context at depth 0.
 */
package apex.jorje.services.printers;

public final class PrintContexts {
  private PrintContexts() {}

  public static PrintContext standard() {
    return new PrintContext(0);
  }

  public static PrintContext empty() {
    return new PrintContext(0);
  }
}
