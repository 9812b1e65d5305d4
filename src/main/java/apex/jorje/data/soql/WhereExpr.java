/*
 * Models a query filter as a tree. Compound nodes join child filters with an operator string, and
 * compare nodes test a field against an Apex expression. Operators stay raw strings, so nothing
 * here checks their spelling.
 */
package apex.jorje.data.soql;

import apex.jorje.data.ast.Expr;

import java.util.List;

public abstract class WhereExpr {
  WhereExpr() {}

  public static final class WhereCompoundExpr extends WhereExpr {
    public final String op;
    public final List<WhereExpr> exprs;

    public WhereCompoundExpr(String op, List<WhereExpr> exprs) {
      this.op = op;
      this.exprs = exprs;
    }
  }

  public static final class WhereCompareExpr extends WhereExpr {
    public final FieldIdentifier field;
    public final String op;
    public final Expr value;

    public WhereCompareExpr(FieldIdentifier field, String op, Expr value) {
      this.field = field;
      this.op = op;
      this.value = value;
    }
  }
}
