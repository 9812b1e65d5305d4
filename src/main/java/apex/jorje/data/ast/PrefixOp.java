/*
 * Lists prefix operators; isIncOrDec separates the two that change their operand from negation and
 * logical not.
 */
package apex.jorje.data.ast;

public enum PrefixOp {
  INC("++"), DEC("--"), NEGATE("-"), NOT("!");

  private final String symbol;

  PrefixOp(String symbol) {
    this.symbol = symbol;
  }

  public boolean isIncOrDec() {
    return this == INC || this == DEC;
  }

  @Override
  public String toString() {
    return symbol;
  }
}
