/*
 * Creates Location values backed by a private record, and derives spans that run from one location
 * to another.
 */
package apex.jorje.data;

import apex.jorje.data.ast.Expr;

import java.util.List;

public final class Locations {
  /**
   * Marks a missing position with indices -1 and line and column 0.
   */
  public static final Location NONE = loc(-1, -1, 0, 0);

  private Locations() {}

  public static Location loc(int startIndex, int endIndex, int line, int column) {
    return new Loc(startIndex, endIndex, line, column);
  }

  public static Location from(Location start, Location end) {
    return loc(start.getStartIndex(), end.getEndIndex(), start.getLine(), start.getColumn());
  }

  public static Location from(Expr expr) {
    return expr.loc;
  }

  public static Location from(List<Identifier> names) {
    // An empty list throws IndexOutOfBoundsException from get(0).
    return from(names.get(0).getLoc(), names.get(names.size() - 1).getLoc());
  }

  /** The components are named after the getters of Location, which they implement. */
  private record Loc(int getStartIndex, int getEndIndex, int getLine, int getColumn) implements Location {}
}
