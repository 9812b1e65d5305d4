/*
 * Builds identifiers; the one-argument form uses Locations.NONE for names that have no source
 * position.
 */
package apex.jorje.data;

public final class Identifiers {
  private Identifiers() {}

  public static Identifier newIdentifier(Location loc, String value) {
    return new Identifier(loc, value);
  }

  public static Identifier newIdentifier(String value) {
    return new Identifier(Locations.NONE, value);
  }
}
