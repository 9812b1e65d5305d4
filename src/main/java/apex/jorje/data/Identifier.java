/*
 * Pairs a name's text with its source location. toString gives only the text, so locations never
 * appear in printed names.
 */
package apex.jorje.data;

public final class Identifier {
  private final Location loc;
  private final String value;

  Identifier(Location loc, String value) {
    this.loc = loc;
    this.value = value;
  }

  public Location getLoc() {
    return loc;
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return value;
  }
}
