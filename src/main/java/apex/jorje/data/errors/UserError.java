/*
 * Exposes errors shown to users through getLoc and getMessage; the Syntax subclass forwards both
 * calls to its SyntaxError.
 */
package apex.jorje.data.errors;

import apex.jorje.data.Location;

public abstract class UserError {
  /**
   * Package-private, so new kinds of user error can be added only in this package.
   */
  UserError() {}

  public static UserError _Syntax(SyntaxError error) {
    return new Syntax(error);
  }

  public abstract Location getLoc();

  public abstract String getMessage();

  public static final class Syntax extends UserError {
    public final SyntaxError error;

    public Syntax(SyntaxError error) {
      this.error = error;
    }

    @Override
    public Location getLoc() {
      return error.loc;
    }

    @Override
    public String getMessage() {
      return error.getMessage();
    }
  }
}
