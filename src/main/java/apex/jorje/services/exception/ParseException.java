/*
 * Unchecked exception that carries the UserError behind a parse failure and keeps the original
 * cause. Its message is the error's message, so error must be non-null.
 */
package apex.jorje.services.exception;

import apex.jorje.data.errors.UserError;

public final class ParseException extends RuntimeException {
  private final UserError error;

  private ParseException(UserError error, Throwable cause) {
    super(error.getMessage(), cause);
    this.error = error;
  }

  public static ParseException create(UserError error, Throwable cause) {
    return new ParseException(error, cause);
  }

  public UserError getError() {
    return error;
  }
}
