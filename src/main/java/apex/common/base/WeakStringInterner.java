/*
 * Shares one process-wide Guava weak interner. Equal strings map to one canonical instance, and
 * that instance can still be garbage-collected once nothing else refers to it.
 */
package apex.common.base;

import com.google.common.collect.*;

public final class WeakStringInterner {
  private static final WeakStringInterner INSTANCE = new WeakStringInterner();
  private final Interner<String> interner = Interners.newWeakInterner();

  private WeakStringInterner() {}

  public static WeakStringInterner get() {
    return INSTANCE;
  }

  public String intern(String value) {
    return interner.intern(value);
  }
}
