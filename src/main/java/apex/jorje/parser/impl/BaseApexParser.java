/*
 * Supplies an abstract ANTLR 3 parser base whose subclasses call its helpers to build identifiers,
 * source locations, numeric literals, type references and query options from tokens. Recognition
 * errors are not thrown out of the parse. ANTLR routes them through displayRecognitionError, which
 * converts them into ParseException entries in a list the caller reads afterwards. Helpers that
 * detect bad input throw CustomRecognitionException, carrying a ready-made UserError that
 * displayRecognitionError unwraps. Tokens that are not CommonToken produce entries in a separate
 * internal-error list and a -1 offset. A static table of readable token names, built on the first
 * construction, feeds every error message that names a token.
 */
package apex.jorje.parser.impl;

import static apex.jorje.parser.impl.ApexParser.*;

import apex.common.base.MoreStrings;
import apex.common.base.WeakStringInterner;
import apex.jorje.data.Identifier;
import apex.jorje.data.Identifiers;
import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.LiteralType;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.data.ast.TypeRefs;
import apex.jorje.data.errors.SyntaxError;
import apex.jorje.data.errors.UserError;
import apex.jorje.data.soql.FieldIdentifier;
import apex.jorje.data.soql.QueryOption;
import apex.jorje.data.soql.UpdateStatsOption;
import apex.jorje.services.Version;
import apex.jorje.services.exception.InternalException;
import apex.jorje.services.exception.ParseException;

import com.google.common.base.MoreObjects;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.MismatchedTreeNodeException;
import org.antlr.runtime.MissingTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.UnwantedTokenException;

/**
 * Contains helpers to generate AST objects. Reports 'errors' to the internal state of the parser.
 */
public abstract class BaseApexParser extends Parser implements ErrorLogger {
  /** Only a few select words can be used as fallbacks for `using` in an order by clause */
  private static final Set<String> VALID_AMBIGUOUS_USING = ImmutableSet.of("scope", "lookup");

  /**
   * Static and shared by all parser instances; it is indexed by token type and stays null until
   * the first constructor call fills it.
   */
  private static String[] PARAPHRASE_TOKEN_NAMES;
  /**
   * Holds user-facing parse errors in the order they were reported.
   */
  private final List<ParseException> syntaxErrors = new ArrayList<>();
  /**
   * Holds problems with token objects themselves, kept apart from user syntax errors.
   */
  private final List<InternalException> internalErrors = new ArrayList<>();
  /**
   * Defaults to the current version; createDecimal reads it to choose how decimal literals are
   * parsed.
   */
  private Version version = Version.CURRENT;

  public BaseApexParser(TokenStream tokens, RecognizerSharedState state) {
    super(tokens, state);
    // one time generation of the paraphrase token names on first initialization
    if (PARAPHRASE_TOKEN_NAMES == null) {
      PARAPHRASE_TOKEN_NAMES = createParaphrase();
    }
  }

  /**
   * Pairs a token with a value so that grammar actions can keep the token's location next to the
   * parsed result.
   */
  static <T> TokenPair<T> tokenPair(Token token, T value) {
    return new TokenPair<>(token, value);
  }

  /** Creates the paraphrase string array using the token names from the parser grammar */
  private synchronized String[] createParaphrase() {
    // Token names come from the concrete grammar, and each array index is that token's type
    // number.
    String[] tokenNames = getTokenNames();
    // Copies the grammar's token names so the originals stay unchanged. The index of each entry is
    // a token type, and error messages show the symbol instead of the token name.
    String[] paraphrase = Arrays.copyOf(tokenNames, tokenNames.length, tokenNames.getClass());

    // Only these operator and punctuation entries are overwritten; keywords and every other type
    // keep their grammar names.
    paraphrase[LT] = "<";
    paraphrase[GT] = ">";
    paraphrase[MAPTO] = "=>";
    paraphrase[BITAND] = "&";
    paraphrase[BITOR] = "|";
    paraphrase[AND_ASSIGN] = "&=";
    paraphrase[OR_ASSIGN] = "|=";
    paraphrase[LAND] = "&&";
    paraphrase[LOR] = "||";
    paraphrase[BANG] = "!";
    paraphrase[CARET] = "^";
    paraphrase[ASSIGN] = "=";
    paraphrase[EQ] = "==";
    paraphrase[NE] = "!=";
    paraphrase[LTGT] = "<>";
    paraphrase[EXACT_EQ] = "===";
    paraphrase[EXACT_NE] = "!==";
    paraphrase[QUESTION] = "?";
    paraphrase[COMMA] = ",";
    paraphrase[DOT] = ".";
    paraphrase[SLASH] = "/";
    paraphrase[LPAREN] = "(";
    paraphrase[RPAREN] = ")";
    paraphrase[SEMI] = ";";
    paraphrase[COLON] = ":";
    paraphrase[LBRACK] = "[";
    paraphrase[RBRACK] = "]";
    paraphrase[LCURLY] = "{";
    paraphrase[RCURLY] = "}";
    paraphrase[AT] = "@";
    paraphrase[TILDE] = "~";
    paraphrase[PLUS] = "+";
    paraphrase[PLUS_ASSIGN] = "+=";
    paraphrase[STAR] = "*";
    paraphrase[STAR_ASSIGN] = "*=";
    paraphrase[DIV] = "/";
    paraphrase[DIV_ASSIGN] = "/=";
    paraphrase[MINUS] = "-";
    paraphrase[MINUS_ASSIGN] = "-=";
    paraphrase[INC] = "++";
    paraphrase[DEC] = "--";

    return paraphrase;
  }

  /**
   * A token with null text becomes an empty identifier. The text is interned so that repeated
   * identifier strings can share one instance.
   */
  Identifier getIdentifier(Token token) {
    return Identifiers.newIdentifier(
        tokenLoc(token),
        WeakStringInterner.get().intern(MoreObjects.firstNonNull(token.getText(), "")));
  }

  /**
   * A null pair falls back to the next unconsumed lookahead token, so errors still have a location
   * to point at.
   */
  Token getToken(TokenPair<?> pair) {
    return pair == null ? input.LT(1) : pair.token;
  }

  protected <T> T getValue(TokenPair<T> pair) {
    return pair == null ? null : pair.value;
  }

  @Override
  public List<ParseException> getParseErrors() {
    // Returns the live list, so errors reported later show up in the same object.
    return syntaxErrors;
  }

  @Override
  public List<InternalException> getInternalErrors() {
    return internalErrors;
  }

  /**
   * A single token spans from its own start offset to its own stop offset.
   */
  Location tokenLoc(Token token) {
    return tokenLoc(token, token);
  }

  /**
   * Without an expression, the location covers only the end token; otherwise it joins the
   * expression's location with the end token's.
   */
  Location tokenLoc(Expr expr, Token endToken) {
    return expr == null
        ? tokenLoc(endToken)
        : Locations.from(Locations.from(expr), tokenLoc(endToken));
  }

  /**
   * Concatenates the text of the input tokens from start to stop inclusive, quoting string
   * literals. Separation of two tokens with the same string might not be representable anymore
   * when using their string versions.
   */
  String toString(Token start, Token stop) {
    // The loop reads tokens from the input stream by index, so both bounds must exist.
    if (start == null || stop == null) {
      throw new IllegalArgumentException("Start/stop was null.");
    }

    StringBuilder buf = new StringBuilder();
    // Token texts are joined with nothing in between: for example, a, + and b give a+b. The loop
    // stops early at EOF.
    for (int i = start.getTokenIndex(); i <= stop.getTokenIndex(); ++i) {
      Token t = input.get(i);
      if (t.getType() == Token.EOF) {
        break;
      }

      if (t.getType() == STRING_LIT) {
        buf.append("'").append(t.getText()).append("'");
      } else {
        buf.append(t.getText());
      }
    }
    return buf.toString();
  }

  /** Creates a location representing the existing start,stop inclusive token locations. */
  public Location tokenLoc(Token startToken, Token endToken) {
    // ANTLR columns start at 0, so one is added to make them 1-based. The end index is the stop
    // offset plus one, which makes it exclusive: a token covering offsets 10 to 13 gives 10 and
    // 14.
    int startRow = startToken.getLine();
    int startColumn = startToken.getCharPositionInLine() + 1;
    int startIndex = getStartIndex(startToken);
    int endIndex = getEndIndex(endToken) + 1;

    return Locations.loc(startIndex, endIndex, startRow, startColumn);
  }

  /**
   * Only CommonToken records character offsets. Any other token is logged as an internal error and
   * gets -1 so that building the location can continue.
   */
  private int getStartIndex(Token startToken) {
    if (startToken instanceof CommonToken) {
      return ((CommonToken) startToken).getStartIndex();
    } else {
      String message = "Non CommonToken " + getTokenName(startToken.getType()) + " with content '"
          + startToken.getText() + "' on channel " + startToken.getChannel();
      internalErrors.add(
          InternalException.create("unrecognized token on hidden channel", message));
      return -1;
    }
  }

  /**
   * Mirrors getStartIndex for the stop offset, with the same -1 fallback and internal error.
   */
  private int getEndIndex(Token endToken) {
    if (endToken instanceof CommonToken) {
      return ((CommonToken) endToken).getStopIndex();
    } else {
      String message = "Non CommonToken " + getTokenName(endToken.getType()) + " with content '"
          + endToken.getText() + "' on channel " + endToken.getChannel();
      internalErrors.add(
          InternalException.create("unrecognized token on hidden channel", message));
      return -1;
    }
  }

  /**
   * EOF has type -1 and cannot index the array, so it is mapped before the lookup.
   */
  private String getTokenName(int tokenType) {
    // EOF maps to "<EOF>". Any other type indexes the paraphrase table.
    return tokenType == Token.EOF ? "<EOF>" : PARAPHRASE_TOKEN_NAMES[tokenType];
  }

  /** Overrides the default token name reporting when syntax errors are hit. */
  @Override
  public void displayRecognitionError(String[] tokenNames, RecognitionException exception) {
    // Custom exceptions already hold their UserError, so they skip the location and message
    // building below.
    if (exception instanceof CustomRecognitionException) {
      CustomRecognitionException ex = (CustomRecognitionException) exception;
      reportUserError(ex.getError(), ex);
    } else {
      // A null token text gives a zero-width location starting at the token.
      String text = Strings.nullToEmpty(exception.token.getText());
      int start = getStartIndex(exception.token);

      // For example, token text foo starting at offset 20 gives a location from 20 to 23 at the
      // exception's line and 1-based column.
      Location loc =
          Locations.loc(
              start,
              start + text.length(),
              exception.line,
              exception.charPositionInLine + 1);

      // In ANTLR 3, UnwantedTokenException and MissingTokenException both extend
      // MismatchedTokenException, so they must be tested first or they would be reported as plain
      // mismatches.
      if (exception instanceof UnwantedTokenException) {
        UnwantedTokenException unwantedTokenException = (UnwantedTokenException) exception;
        String expectedToken = getTokenName(unwantedTokenException.expecting);
        String input = getTokenErrorDisplay(exception.token);
        reportSyntaxError(SyntaxError._UnmatchedSyntax(loc, input, expectedToken), exception);
      } else if (exception instanceof MissingTokenException) {
        MissingTokenException missingTokenException = (MissingTokenException) exception;
        String expectedToken = getTokenName(missingTokenException.expecting);
        String input = getTokenErrorDisplay(exception.token);
        reportSyntaxError(SyntaxError._MissingSyntax(loc, input, expectedToken), exception);
      } else if (exception instanceof MismatchedTokenException) {
        MismatchedTokenException mismatchedTokenException = (MismatchedTokenException) exception;
        String expectedToken = getTokenName(mismatchedTokenException.expecting);
        String input = getTokenErrorDisplay(exception.token);
        reportSyntaxError(SyntaxError._MismatchedSyntax(loc, input, expectedToken), exception);
      } else if (exception instanceof MismatchedTreeNodeException) {
        MismatchedTreeNodeException mismatchedTreeNodeException =
            (MismatchedTreeNodeException) exception;
        String expectedToken = getTokenName(mismatchedTreeNodeException.expecting);
        // A tree-node mismatch has no useful token text, so the offending node's string form is
        // shown instead.
        String input = String.valueOf(mismatchedTreeNodeException.node);
        reportSyntaxError(SyntaxError._MismatchedSyntax(loc, input, expectedToken), exception);
      } else if (exception instanceof NoViableAltException) {
        String input = getTokenErrorDisplay(exception.token);
        reportSyntaxError(SyntaxError._UnexpectedToken(loc, input), exception);
      } else if (exception instanceof EarlyExitException) {
        String input = getTokenErrorDisplay(exception.token);
        reportSyntaxError(SyntaxError._UnexpectedToken(loc, input), exception);
      } else {
        // Any other exception type falls back to ANTLR's own message, built with the paraphrased
        // token names.
        String message = getErrorMessage(exception, PARAPHRASE_TOKEN_NAMES);
        reportSyntaxError(SyntaxError._UnexpectedSyntaxError(loc, message), exception);
      }
    }
  }

  /** Splits a dotted identifier into an identifier chain, each part with its own location. */
  List<Identifier> parseIdentifier(Identifier identifier) {
    // Returns null rather than an empty list when there is nothing to split.
    if (identifier == null || identifier.getValue() == null) {
      return null;
    }

    // Guava's Splitter keeps empty parts, so a.b with an extra dot, such as a..b, yields an empty
    // middle identifier.
    List<String> split = Splitter.on(".").splitToList(identifier.getValue());
    List<Identifier> identifiers = new ArrayList<>(split.size());
    Location bigLoc = identifier.getLoc();
    int offset = 0;
    for (int i = 0; i < split.size(); ++i) {
      String value = split.get(i);
      int length = value.length();
      // Offsets are measured inside the original identifier, which is assumed to sit on one line.
      // For example, a.bc starting at index 5 and column 3 gives a at 5 to 6, column 3, and bc at
      // 7 to 9, column 5.
      Location loc =
          Locations.loc(
              bigLoc.getStartIndex() + offset,
              bigLoc.getStartIndex() + offset + length,
              bigLoc.getLine(),
              bigLoc.getColumn() + offset);
      identifiers.add(Identifiers.newIdentifier(loc, WeakStringInterner.get().intern(value)));
      // The extra one skips over the dot between parts.
      offset += length + 1;
    }

    return identifiers;
  }

  /**
   * Checks that an identifier does not have a dot in it. Throws an error if a dot is found.
   */
  Identifier validateSingleIdentifier(Identifier identifier) throws CustomRecognitionException {
    // Null identifiers and null values pass through unchanged; only a value containing a dot is
    // rejected.
    if (identifier != null
        && identifier.getValue() != null
        && identifier.getValue().indexOf('.') > -1) {
      throw new CustomRecognitionException(
          UserError._Syntax(SyntaxError._UnexpectedToken(identifier.getLoc(), "'.'")));
    }
    return identifier;
  }

  /** Checks that an identifier has the value "inherited" and nothing more, else throws an error */
  Identifier validateInheritedIdentifier(Identifier identifier) throws CustomRecognitionException {
    // The comparison ignores case, so Inherited is accepted, and a null identifier is returned as
    // is.
    if (identifier != null && !MoreStrings.equalsIgnoreCase(identifier.getValue(), "inherited")) {
      throw new CustomRecognitionException(
          UserError._Syntax(
              SyntaxError._UnexpectedToken(identifier.getLoc(), identifier.getValue())));
    }
    return identifier;
  }

  /**
   * Builds a nested chain in which each part wraps the previous one as its prefix. For example,
   * a.b.c gives c whose prefix is b, whose prefix is a, whose prefix is empty.
   */
  FieldIdentifier parseFieldIdentifier(Identifier identifier) {
    List<Identifier> identifiers = parseIdentifier(identifier);
    if (identifiers == null || identifiers.isEmpty()) {
      return null;
    }
    FieldIdentifier field = null;
    for (int i = 0; i < identifiers.size(); ++i) {
      field = FieldIdentifier._FieldIdentifier(Optional.ofNullable(field), identifiers.get(i));
    }
    return field;
  }

  /**
   * The whole token text is parsed, so a value outside the int range raises NumberFormatException
   * and is reported as an illegal integer literal.
   */
  Integer parseInteger(Token t) throws CustomRecognitionException {
    try {
      return Integer.valueOf(t.getText());
    } catch (NumberFormatException x) {
      throw new CustomRecognitionException(
          UserError._Syntax(SyntaxError._IllegalIntegerLiteral(tokenLoc(t))));
    }
  }

  Long parseLong(Token t) throws CustomRecognitionException {
    try {
      // The last character is dropped before parsing, so the token text must end with a
      // one-character suffix; overflow is reported as an illegal long literal.
      return Long.valueOf(t.getText().substring(0, t.getText().length() - 1));
    } catch (NumberFormatException x) {
      throw new CustomRecognitionException(
          UserError._Syntax(SyntaxError._IllegalLongLiteral(tokenLoc(t))));
    }
  }

  Double parseDouble(Token t) throws CustomRecognitionException {
    try {
      // Like parseLong, this strips one trailing suffix character before parsing.
      return Double.valueOf(t.getText().substring(0, t.getText().length() - 1));
    } catch (NumberFormatException x) {
      throw new CustomRecognitionException(
          UserError._Syntax(SyntaxError._IllegalDoubleLiteral(tokenLoc(t))));
    }
  }

  Expr.LiteralExpr createDecimal(Token t) throws RecognitionException {
    try {
      // Versions before V162 parse decimal literals as doubles
      return this.getVersion().isGreaterThanOrEqual(Version.V162)
          ? new Expr.LiteralExpr(tokenLoc(t), LiteralType.DECIMAL, parseDecimal(t))
          : new Expr.LiteralExpr(
              tokenLoc(t), LiteralType.DOUBLE, Double.valueOf(t.getText()));

    } catch (NumberFormatException x) {
      throw new CustomRecognitionException(
          UserError._Syntax(SyntaxError._IllegalDecimalLiteral(tokenLoc(t))));
    }
  }

  BigDecimal parseDecimal(Token t) throws CustomRecognitionException {
    try {
      // Text longer than 50 characters is rejected before BigDecimal is built, with the same error
      // as a malformed number.
      if (t.getText().length() > 50) {
        throw new CustomRecognitionException(
            UserError._Syntax(SyntaxError._IllegalDecimalLiteral(tokenLoc(t))));
      }

      return new BigDecimal(t.getText());
    } catch (NumberFormatException x) {
      throw new CustomRecognitionException(
          UserError._Syntax(SyntaxError._IllegalDecimalLiteral(tokenLoc(t))));
    }
  }

  TypeRef parseType(List<Identifier> names, List<TypeRef> typeArguments, boolean isJavaRef)
      throws CustomRecognitionException {
    // Java type references cannot take type arguments. The error is placed at the type's names and
    // reported as an unexpected '<'.
    if (isJavaRef) {
      if (typeArguments.isEmpty()) {
        return TypeRefs.newJavaTypeRef(names);
      }
      throw new CustomRecognitionException(
          UserError._Syntax(SyntaxError._UnexpectedToken(Locations.from(names), "'<'")));
    }

    return TypeRefs.newClassTypeRef(names, typeArguments);
  }

  UpdateStatsOption parseUpdateStatsOption(Identifier name) throws CustomRecognitionException {
    // Only the two option words are accepted, ignoring case; any other word is reported as an
    // unexpected token at its location.
    if (MoreStrings.equalsIgnoreCase("viewstat", name.getValue())) {
      return UpdateStatsOption._UpdateViewStat(name.getLoc());
    } else if (MoreStrings.equalsIgnoreCase("tracking", name.getValue())) {
      return UpdateStatsOption._UpdateTracking(name.getLoc());
    } else {
      throw new CustomRecognitionException(
          UserError._Syntax(
              SyntaxError._UnexpectedToken(name.getLoc(), "'" + name.getValue() + "'")));
    }
  }

  QueryOption parseIncludeDeleted(Identifier all, Identifier rows)
      throws CustomRecognitionException {
    // Both words must match, ignoring case, and all is checked first. The error points at
    // whichever word fails, and a successful result spans from all through rows.
    if (MoreStrings.equalsIgnoreCase("all", all.getValue())) {
      if (MoreStrings.equalsIgnoreCase("rows", rows.getValue())) {
        return QueryOption._IncludeDeleted(Locations.from(all.getLoc(), rows.getLoc()));
      } else {
        UserError error =
            UserError._Syntax(
                SyntaxError._UnexpectedToken(rows.getLoc(), "'" + rows.getValue() + "'"));
        throw new CustomRecognitionException(error);
      }
    } else {
      UserError error =
          UserError._Syntax(
              SyntaxError._UnexpectedToken(all.getLoc(), "'" + all.getValue() + "'"));
      throw new CustomRecognitionException(error);
    }
  }

  /**
   * Errors are collected instead of thrown, so the parser can go on and report more than one
   * problem per input.
   */
  private void reportUserError(UserError error, RecognitionException cause) {
    syntaxErrors.add(ParseException.create(error, cause));
  }

  private void reportSyntaxError(SyntaxError error, RecognitionException cause) {
    reportUserError(UserError._Syntax(error), cause);
  }

  public Version getVersion() {
    return version;
  }

  public void setVersion(Version version) {
    this.version = version;
  }

  public boolean isValidUsing(Identifier identifier) {
    if (identifier == null || identifier.getValue() == null) {
      return false;
    }

    // The value is lowercased before lookup, so Scope and LOOKUP are accepted too.
    String value = identifier.getValue().toLowerCase();
    return VALID_AMBIGUOUS_USING.contains(value);
  }

  // use a value holder instead of a null token when the ASTs do not have
  // syntactic helpers that provide token info.
  protected static class TokenPair<T> {
    public final Token token;
    public final T value;

    public TokenPair(Token token, T value) {
      this.token = token;
      this.value = value;
    }
  }
}
