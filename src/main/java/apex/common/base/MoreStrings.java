/*
 * Compares two strings ignoring case, where two nulls count as equal.
 */
package apex.common.base;

public final class MoreStrings {
  private MoreStrings() {}

  public static boolean equalsIgnoreCase(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }
}
