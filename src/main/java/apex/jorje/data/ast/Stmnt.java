/*
 * Models Apex statements as an abstract base with a location and one final nested subclass for
 * each statement form. Bodies are themselves Stmnt nodes, so blocks and loops can nest statements
 * to any depth. Optional marks the parts a form may leave out, and static factories build three of
 * the forms.
 */
package apex.jorje.data.ast;

import apex.jorje.data.*;

import java.util.*;

public abstract class Stmnt {
  public final Location loc;

  Stmnt(Location loc) {
    this.loc = loc;
  }

  /**
   * Uses Locations.NONE, so statements built this way report no source position.
   */
  public static Stmnt _VariableDeclStmnt(VariableDecls variableDecls) {
    return new VariableDeclStmnt(Locations.NONE, variableDecls);
  }

  public static Stmnt _BlockStmnt(Location loc, List<Stmnt> stmnts) {
    return new BlockStmnt(loc, stmnts);
  }

  public static Stmnt _ReturnStmnt(Location loc, Optional<Expr> expr) {
    return new ReturnStmnt(loc, expr);
  }

  public static final class BlockStmnt extends Stmnt {
    /**
     * Statements in source order.
     */
    public final List<Stmnt> stmnts;

    public BlockStmnt(Location loc, List<Stmnt> stmnts) {
      super(loc);
      this.stmnts = stmnts;
    }
  }

  public static final class VariableDeclStmnt extends Stmnt {
    public final VariableDecls variableDecls;

    public VariableDeclStmnt(Location loc, VariableDecls variableDecls) {
      super(loc);
      this.variableDecls = variableDecls;
    }
  }

  public static final class ExpressionStmnt extends Stmnt {
    public final Expr expr;

    public ExpressionStmnt(Location loc, Expr expr) {
      super(loc);
      this.expr = expr;
    }
  }

  /**
   * Empty for a return with no value.
   */
  public static final class ReturnStmnt extends Stmnt {
    public final Optional<Expr> expr;

    public ReturnStmnt(Location loc, Optional<Expr> expr) {
      super(loc);
      this.expr = expr;
    }
  }

  public static final class IfElseStmnt extends Stmnt {
    public final Expr condition;
    public final Stmnt ifStmnt;
    /**
     * Empty when there is no else branch.
     */
    public final Optional<Stmnt> elseStmnt;

    public IfElseStmnt(Location loc, Expr condition, Stmnt ifStmnt, Optional<Stmnt> elseStmnt) {
      super(loc);
      this.condition = condition;
      this.ifStmnt = ifStmnt;
      this.elseStmnt = elseStmnt;
    }
  }

  public static final class WhileLoop extends Stmnt {
    public final Expr condition;
    public final Stmnt stmnt;

    public WhileLoop(Location loc, Expr condition, Stmnt stmnt) {
      super(loc);
      this.condition = condition;
      this.stmnt = stmnt;
    }
  }

  /**
   * Each header part is Optional, so for (;;) has all three empty, while the body is required.
   */
  public static final class ForLoop extends Stmnt {
    /**
     * A statement rather than an expression, so it can hold a variable declaration.
     */
    public final Optional<Stmnt> init;
    public final Optional<Expr> condition;
    public final Optional<Expr> update;
    public final Stmnt stmnt;

    public ForLoop(
        Location loc, Optional<Stmnt> init, Optional<Expr> condition, Optional<Expr> update,
        Stmnt stmnt) {
      super(loc);
      this.init = init;
      this.condition = condition;
      this.update = update;
      this.stmnt = stmnt;
    }
  }

  public static final class ForEachLoop extends Stmnt {
    public final TypeRef type;
    public final Identifier name;
    public final Expr iterable;
    public final Stmnt stmnt;

    public ForEachLoop(Location loc, TypeRef type, Identifier name, Expr iterable, Stmnt stmnt) {
      super(loc);
      this.type = type;
      this.name = name;
      this.iterable = iterable;
      this.stmnt = stmnt;
    }
  }

  /**
   * Break and continue carry only their location.
   */
  public static final class BreakStmnt extends Stmnt {
    public BreakStmnt(Location loc) {
      super(loc);
    }
  }

  public static final class ContinueStmnt extends Stmnt {
    public ContinueStmnt(Location loc) {
      super(loc);
    }
  }
}
