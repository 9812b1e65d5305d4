/*
 * Lists the assignment operators; toString returns the source symbol, such as "+=" for
 * ADDITION_EQUALS.
 */
package apex.jorje.data.ast;

public enum AssignmentOp {
  EQUALS("="), ADDITION_EQUALS("+="), SUBTRACTION_EQUALS("-="), MULTIPLICATION_EQUALS("*="),
  DIVISION_EQUALS("/=");

  private final String symbol;

  AssignmentOp(String symbol) {
    this.symbol = symbol;
  }

  @Override
  public String toString() {
    return symbol;
  }
}
