package apex.jorje.data.errors;

import apex.jorje.data.Location;
import apex.jorje.services.I18nSupport;

/** Syntax errors; the message of each comes from the labels file. */
public abstract class SyntaxError {
  public final Location loc;
  private final String key;
  private final Object[] args;

  SyntaxError(Location loc, String key, Object... args) {
    this.loc = loc;
    this.key = key;
    this.args = args;
  }

  public String getMessage() {
    return I18nSupport.getLabel(key, args);
  }

  public static SyntaxError _UnmatchedSyntax(Location loc, String input, String expected) {
    return new UnmatchedSyntax(loc, input, expected);
  }

  public static SyntaxError _MissingSyntax(Location loc, String input, String expected) {
    return new MissingSyntax(loc, input, expected);
  }

  public static SyntaxError _MismatchedSyntax(Location loc, String input, String expected) {
    return new MismatchedSyntax(loc, input, expected);
  }

  public static SyntaxError _UnexpectedToken(Location loc, String input) {
    return new UnexpectedToken(loc, input);
  }

  public static SyntaxError _UnexpectedSyntaxError(Location loc, String message) {
    return new UnexpectedSyntaxError(loc, message);
  }

  public static SyntaxError _IllegalIntegerLiteral(Location loc) {
    return new IllegalIntegerLiteral(loc);
  }

  public static SyntaxError _IllegalLongLiteral(Location loc) {
    return new IllegalLongLiteral(loc);
  }

  public static SyntaxError _IllegalDoubleLiteral(Location loc) {
    return new IllegalDoubleLiteral(loc);
  }

  public static SyntaxError _IllegalDecimalLiteral(Location loc) {
    return new IllegalDecimalLiteral(loc);
  }

  public static final class UnmatchedSyntax extends SyntaxError {
    public final String input;
    public final String expected;

    public UnmatchedSyntax(Location loc, String input, String expected) {
      super(loc, "syntax.unmatched", input, expected);
      this.input = input;
      this.expected = expected;
    }
  }

  public static final class MissingSyntax extends SyntaxError {
    public final String input;
    public final String expected;

    public MissingSyntax(Location loc, String input, String expected) {
      super(loc, "syntax.missing", input, expected);
      this.input = input;
      this.expected = expected;
    }
  }

  public static final class MismatchedSyntax extends SyntaxError {
    public final String input;
    public final String expected;

    public MismatchedSyntax(Location loc, String input, String expected) {
      super(loc, "syntax.mismatched", input, expected);
      this.input = input;
      this.expected = expected;
    }
  }

  public static final class UnexpectedToken extends SyntaxError {
    public final String input;

    public UnexpectedToken(Location loc, String input) {
      super(loc, "syntax.unexpected.token", input);
      this.input = input;
    }
  }

  public static final class UnexpectedSyntaxError extends SyntaxError {
    public final String message;

    public UnexpectedSyntaxError(Location loc, String message) {
      super(loc, "syntax.unexpected", message);
      this.message = message;
    }
  }

  public static final class IllegalIntegerLiteral extends SyntaxError {
    public IllegalIntegerLiteral(Location loc) {
      super(loc, "syntax.illegal.integer");
    }
  }

  public static final class IllegalLongLiteral extends SyntaxError {
    public IllegalLongLiteral(Location loc) {
      super(loc, "syntax.illegal.long");
    }
  }

  public static final class IllegalDoubleLiteral extends SyntaxError {
    public IllegalDoubleLiteral(Location loc) {
      super(loc, "syntax.illegal.double");
    }
  }

  public static final class IllegalDecimalLiteral extends SyntaxError {
    public IllegalDecimalLiteral(Location loc) {
      super(loc, "syntax.illegal.decimal");
    }
  }
}
