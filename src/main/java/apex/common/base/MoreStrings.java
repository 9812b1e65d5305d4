package apex.common.base;

/** String helpers that accept nulls. */
public final class MoreStrings {
  private MoreStrings() {}

  /** Two nulls are equal; a null never equals a non-null string. */
  public static boolean equalsIgnoreCase(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }
}
