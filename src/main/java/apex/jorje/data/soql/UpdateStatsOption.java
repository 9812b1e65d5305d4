/*
 * Represents a query's update-statistics options, view statistics or tracking, as two located
 * subclasses, each with a static factory. The base constructor is package-private, which closes
 * the set to this package.
 */
package apex.jorje.data.soql;

import apex.jorje.data.Location;

public abstract class UpdateStatsOption {
  public final Location loc;

  UpdateStatsOption(Location loc) {
    this.loc = loc;
  }

  public static UpdateStatsOption _UpdateViewStat(Location loc) {
    return new UpdateViewStat(loc);
  }

  public static UpdateStatsOption _UpdateTracking(Location loc) {
    return new UpdateTracking(loc);
  }

  public static final class UpdateViewStat extends UpdateStatsOption {
    public UpdateViewStat(Location loc) {
      super(loc);
    }
  }

  public static final class UpdateTracking extends UpdateStatsOption {
    public UpdateTracking(Location loc) {
      super(loc);
    }
  }
}
