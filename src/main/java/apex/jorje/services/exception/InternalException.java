package apex.jorje.services.exception;

/** A fault of the compiler itself rather than of the code it reads. */
public final class InternalException extends RuntimeException {
  private InternalException(String message) {
    super(message);
  }

  public static InternalException create(String summary, String detail) {
    return new InternalException(summary + ": " + detail);
  }
}
