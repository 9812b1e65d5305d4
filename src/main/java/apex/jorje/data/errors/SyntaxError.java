/*
 * Records a syntax error as a location, a message key and arguments. The text is rendered through
 * I18nSupport only when getMessage is called. Each factory fixes the key and how many arguments it
 * passes, so the label for a key must expect that count.
 */
package apex.jorje.data.errors;

import apex.jorje.data.Location;
import apex.jorje.services.I18nSupport;

public final class SyntaxError {
  public final Location loc;
  public final String key;
  /**
   * Private and passed straight to the label lookup, so args can be reached only through
   * getMessage, unlike the public key and loc.
   */
  private final Object[] args;

  private SyntaxError(Location loc, String key, Object... args) {
    this.loc = loc;
    this.key = key;
    this.args = args;
  }

  public String getMessage() {
    return I18nSupport.getLabel(key, args);
  }

  public static SyntaxError _UnmatchedSyntax(Location loc, String input, String expected) {
    return new SyntaxError(loc, "syntax.unmatched", input, expected);
  }

  public static SyntaxError _MissingSyntax(Location loc, String input, String expected) {
    return new SyntaxError(loc, "syntax.missing", input, expected);
  }

  public static SyntaxError _MismatchedSyntax(Location loc, String input, String expected) {
    return new SyntaxError(loc, "syntax.mismatched", input, expected);
  }

  public static SyntaxError _UnexpectedToken(Location loc, String input) {
    return new SyntaxError(loc, "syntax.unexpected.token", input);
  }

  public static SyntaxError _UnexpectedSyntaxError(Location loc, String message) {
    return new SyntaxError(loc, "syntax.unexpected", message);
  }

  /**
   * Illegal-literal errors pass no arguments, so their messages cannot quote the offending text.
   */
  public static SyntaxError _IllegalIntegerLiteral(Location loc) {
    return new SyntaxError(loc, "syntax.illegal.integer");
  }

  public static SyntaxError _IllegalLongLiteral(Location loc) {
    return new SyntaxError(loc, "syntax.illegal.long");
  }

  public static SyntaxError _IllegalDoubleLiteral(Location loc) {
    return new SyntaxError(loc, "syntax.illegal.double");
  }

  public static SyntaxError _IllegalDecimalLiteral(Location loc) {
    return new SyntaxError(loc, "syntax.illegal.decimal");
  }
}
