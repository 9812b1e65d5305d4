/*
 * Lists the four arithmetic operators, each printing as its source symbol.
 */
package apex.jorje.data.ast;

public enum BinaryOp {
  ADDITION("+"), SUBTRACTION("-"), MULTIPLICATION("*"), DIVISION("/");

  private final String symbol;

  BinaryOp(String symbol) {
    this.symbol = symbol;
  }

  @Override
  public String toString() {
    return symbol;
  }
}
