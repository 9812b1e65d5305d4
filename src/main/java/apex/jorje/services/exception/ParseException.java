package apex.jorje.services.exception;

import apex.jorje.data.errors.UserError;

/** A syntax error found while parsing; it carries the user error with its location. */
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
