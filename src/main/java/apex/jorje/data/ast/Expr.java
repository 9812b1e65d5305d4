/*
 * Models Apex expressions as an abstract base that holds a source location, with one final nested
 * subclass for each expression form. Children are other Expr nodes, so code walks a tree by
 * checking the subclass and reading its public fields. Optional fields mark parts that may be
 * absent, and lists keep call arguments and values in order. Each field is set once in a
 * constructor and stored as given.
 */
package apex.jorje.data.ast;

import apex.jorje.data.*;
import apex.jorje.data.soql.Query;

import java.util.*;

public abstract class Expr {
  public final Location loc;

  /**
   * Package-private, so only this package can add expression kinds.
   */
  Expr(Location loc) {
    this.loc = loc;
  }

  /**
   * literal is an untyped Object, so readers must cast it according to type.
   */
  public static Expr _LiteralExpr(Location loc, LiteralType type, Object literal) {
    return new LiteralExpr(loc, type, literal);
  }

  public static final class LiteralExpr extends Expr {
    public final LiteralType type;
    public final Object literal;

    public LiteralExpr(Location loc, LiteralType type, Object literal) {
      super(loc);
      this.type = type;
      this.literal = literal;
    }
  }

  public static final class VariableExpr extends Expr {
    /**
     * Empty when nothing comes before the name.
     */
    public final Optional<Expr> dottedExpr;
    public final Identifier name;

    public VariableExpr(Location loc, Optional<Expr> dottedExpr, Identifier name) {
      super(loc);
      this.dottedExpr = dottedExpr;
      this.name = name;
    }
  }

  public static final class MethodCallExpr extends Expr {
    public final Optional<Expr> dottedExpr;
    public final Identifier name;
    /**
     * Arguments in call order.
     */
    public final List<Expr> inputParameters;

    public MethodCallExpr(
        Location loc, Optional<Expr> dottedExpr, Identifier name, List<Expr> inputParameters) {
      super(loc);
      this.dottedExpr = dottedExpr;
      this.name = name;
      this.inputParameters = inputParameters;
    }
  }

  /**
   * Carries only its location; the node kind itself is the meaning.
   */
  public static final class ThisVariableExpr extends Expr {
    public ThisVariableExpr(Location loc) {
      super(loc);
    }
  }

  /**
   * The NewObject subclass says whether this is a constructor call, a name-value form, or a list,
   * set or map literal.
   */
  public static final class NewExpr extends Expr {
    public final NewObject creator;

    public NewExpr(Location loc, NewObject creator) {
      super(loc);
      this.creator = creator;
    }
  }

  /**
   * Carries only arguments; the target is implied by the node kind, just as in
   * SuperMethodCallExpr.
   */
  public static final class ThisMethodCallExpr extends Expr {
    public final List<Expr> inputParameters;

    public ThisMethodCallExpr(Location loc, List<Expr> inputParameters) {
      super(loc);
      this.inputParameters = inputParameters;
    }
  }

  public static final class SuperMethodCallExpr extends Expr {
    public final List<Expr> inputParameters;

    public SuperMethodCallExpr(Location loc, List<Expr> inputParameters) {
      super(loc);
      this.inputParameters = inputParameters;
    }
  }

  /**
   * BinaryExpr takes only arithmetic operators and BooleanExpr takes comparison and logical ones,
   * so the two operator enums never mix in one node.
   */
  public static final class BinaryExpr extends Expr {
    public final Expr left;
    public final BinaryOp op;
    public final Expr right;

    public BinaryExpr(Location loc, Expr left, BinaryOp op, Expr right) {
      super(loc);
      this.left = left;
      this.op = op;
      this.right = right;
    }
  }

  public static final class BooleanExpr extends Expr {
    public final Expr left;
    public final BooleanOp op;
    public final Expr right;

    public BooleanExpr(Location loc, Expr left, BooleanOp op, Expr right) {
      super(loc);
      this.left = left;
      this.op = op;
      this.right = right;
    }
  }

  /**
   * PrefixOp allows negation and not, while PostfixExpr only takes increment and decrement.
   */
  public static final class PrefixExpr extends Expr {
    public final PrefixOp op;
    public final Expr expr;

    public PrefixExpr(Location loc, PrefixOp op, Expr expr) {
      super(loc);
      this.op = op;
      this.expr = expr;
    }
  }

  public static final class PostfixExpr extends Expr {
    public final Expr expr;
    public final PostfixOp op;

    public PostfixExpr(Location loc, Expr expr, PostfixOp op) {
      super(loc);
      this.expr = expr;
      this.op = op;
    }
  }

  /**
   * op selects plain or compound assignment, for example ADDITION_EQUALS for x += 1.
   */
  public static final class AssignmentExpr extends Expr {
    public final Expr left;
    public final AssignmentOp op;
    public final Expr right;

    public AssignmentExpr(Location loc, Expr left, AssignmentOp op, Expr right) {
      super(loc);
      this.left = left;
      this.op = op;
      this.right = right;
    }
  }

  /**
   * All three parts are required; none is Optional.
   */
  public static final class TernaryExpr extends Expr {
    public final Expr condition;
    public final Expr trueExpr;
    public final Expr falseExpr;

    public TernaryExpr(Location loc, Expr condition, Expr trueExpr, Expr falseExpr) {
      super(loc);
      this.condition = condition;
      this.trueExpr = trueExpr;
      this.falseExpr = falseExpr;
    }
  }

  /**
   * Type comes before operand here, while InstanceOfExpr stores the operand first.
   */
  public static final class CastExpr extends Expr {
    public final TypeRef type;
    public final Expr expr;

    public CastExpr(Location loc, TypeRef type, Expr expr) {
      super(loc);
      this.type = type;
      this.expr = expr;
    }
  }

  public static final class InstanceOfExpr extends Expr {
    public final Expr expr;
    public final TypeRef type;

    public InstanceOfExpr(Location loc, Expr expr, TypeRef type) {
      super(loc);
      this.expr = expr;
      this.type = type;
    }
  }

  /**
   * For a[i], expr is a and index is i.
   */
  public static final class ArrayExpr extends Expr {
    public final Expr expr;
    public final Expr index;

    public ArrayExpr(Location loc, Expr expr, Expr index) {
      super(loc);
      this.expr = expr;
      this.index = index;
    }
  }

  public static final class ClassRefExpr extends Expr {
    public final TypeRef type;

    public ClassRefExpr(Location loc, TypeRef type) {
      super(loc);
      this.type = type;
    }
  }

  /**
   * Keeps both the raw query text and the structured Query; nothing here checks that the two
   * agree.
   */
  public static final class SoqlExpr extends Expr {
    public final String rawQuery;
    public final Query query;

    public SoqlExpr(Location loc, String rawQuery, Query query) {
      super(loc);
      this.rawQuery = rawQuery;
      this.query = query;
    }
  }
}
