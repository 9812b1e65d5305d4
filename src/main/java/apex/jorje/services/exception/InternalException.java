/*
 * Unchecked exception for internal failures. It is built only through create, which joins its
 * arguments as "summary: detail".
 */
package apex.jorje.services.exception;

public final class InternalException extends RuntimeException {
  private InternalException(String message) {
    super(message);
  }

  public static InternalException create(String summary, String detail) {
    return new InternalException(summary + ": " + detail);
  }
}
