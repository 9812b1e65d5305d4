/*
 * Lists postfix increment and decrement, each printing as its source symbol.
 */
package apex.jorje.data.ast;

public enum PostfixOp {
  INC("++"), DEC("--");

  private final String symbol;

  PostfixOp(String symbol) {
    this.symbol = symbol;
  }

  @Override
  public String toString() {
    return symbol;
  }
}
