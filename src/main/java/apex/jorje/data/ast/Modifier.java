/*
 * Represents declaration modifiers with a location each. A keyword modifier is stored as its text
 * and an annotation as an identifier. Static factories fix the text for private, public, static
 * and final.
 */
package apex.jorje.data.ast;

import apex.jorje.data.*;

public abstract class Modifier {
  public final Location loc;

  Modifier(Location loc) {
    this.loc = loc;
  }

  public static Modifier _PrivateModifier(Location loc) {
    return new KeywordModifier(loc, "private");
  }

  public static Modifier _PublicModifier(Location loc) {
    return new KeywordModifier(loc, "public");
  }

  public static Modifier _StaticModifier(Location loc) {
    return new KeywordModifier(loc, "static");
  }

  public static Modifier _FinalModifier(Location loc) {
    return new KeywordModifier(loc, "final");
  }

  /**
   * keyword is free text, so calling the constructor directly can create any other keyword.
   */
  public static final class KeywordModifier extends Modifier {
    public final String keyword;

    public KeywordModifier(Location loc, String keyword) {
      super(loc);
      this.keyword = keyword;
    }

    @Override
    public String toString() {
      return keyword;
    }
  }

  public static final class Annotation extends Modifier {
    public final Identifier name;

    public Annotation(Location loc, Identifier name) {
      super(loc);
      this.name = name;
    }

    @Override
    public String toString() {
      return "@" + name.getValue();
    }
  }
}
