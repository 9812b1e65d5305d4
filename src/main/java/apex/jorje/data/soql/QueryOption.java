/*
 * Represents query options as subclasses of a located base. Only IncludeDeleted has a static
 * factory, so LockRows is built with its constructor.
 */
package apex.jorje.data.soql;

import apex.jorje.data.Location;

public abstract class QueryOption {
  public final Location loc;

  QueryOption(Location loc) {
    this.loc = loc;
  }

  public static QueryOption _IncludeDeleted(Location loc) {
    return new IncludeDeleted(loc);
  }

  public static final class IncludeDeleted extends QueryOption {
    public IncludeDeleted(Location loc) {
      super(loc);
    }
  }

  public static final class LockRows extends QueryOption {
    public LockRows(Location loc) {
      super(loc);
    }
  }
}
