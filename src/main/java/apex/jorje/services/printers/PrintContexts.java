package apex.jorje.services.printers;

public final class PrintContexts {
  private PrintContexts() {}

  /** A statement printed where it stands. */
  public static PrintContext standard() {
    return new PrintContext(0);
  }

  /** A node printed with nothing around it. */
  public static PrintContext empty() {
    return new PrintContext(0);
  }
}
