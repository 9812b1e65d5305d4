/*
 * Compares API versions by declaration order (ordinal), so constants must stay oldest first with
 * CURRENT last.
 */
package apex.jorje.services;

public enum Version {
  V162,
  V192,
  CURRENT;

  public boolean isGreaterThanOrEqual(Version other) {
    return compareTo(other) >= 0;
  }

  public boolean isLessThanOrEqual(Version other) {
    return compareTo(other) <= 0;
  }
}
