package apex.jorje.data.ast;

import apex.jorje.data.Identifier;
import apex.jorje.data.Location;

/** Modifiers and annotations; the string form of each is its Apex text. */
public abstract class Modifier {
  public final Location loc;
  private final String text;

  Modifier(Location loc, String text) {
    this.loc = loc;
    this.text = text;
  }

  public static Modifier _PrivateModifier(Location loc) {
    return new PrivateModifier(loc);
  }

  public static Modifier _PublicModifier(Location loc) {
    return new PublicModifier(loc);
  }

  public static Modifier _StaticModifier(Location loc) {
    return new StaticModifier(loc);
  }

  public static Modifier _FinalModifier(Location loc) {
    return new FinalModifier(loc);
  }

  @Override
  public String toString() {
    return text;
  }

  public static final class PublicModifier extends Modifier {
    public PublicModifier(Location loc) {
      super(loc, "public");
    }
  }

  public static final class PrivateModifier extends Modifier {
    public PrivateModifier(Location loc) {
      super(loc, "private");
    }
  }

  public static final class ProtectedModifier extends Modifier {
    public ProtectedModifier(Location loc) {
      super(loc, "protected");
    }
  }

  public static final class GlobalModifier extends Modifier {
    public GlobalModifier(Location loc) {
      super(loc, "global");
    }
  }

  public static final class StaticModifier extends Modifier {
    public StaticModifier(Location loc) {
      super(loc, "static");
    }
  }

  public static final class FinalModifier extends Modifier {
    public FinalModifier(Location loc) {
      super(loc, "final");
    }
  }

  public static final class AbstractModifier extends Modifier {
    public AbstractModifier(Location loc) {
      super(loc, "abstract");
    }
  }

  public static final class VirtualModifier extends Modifier {
    public VirtualModifier(Location loc) {
      super(loc, "virtual");
    }
  }

  public static final class OverrideModifier extends Modifier {
    public OverrideModifier(Location loc) {
      super(loc, "override");
    }
  }

  public static final class TestMethodModifier extends Modifier {
    public TestMethodModifier(Location loc) {
      super(loc, "testMethod");
    }
  }

  public static final class WithSharingModifier extends Modifier {
    public WithSharingModifier(Location loc) {
      super(loc, "with sharing");
    }
  }

  public static final class WithoutSharingModifier extends Modifier {
    public WithoutSharingModifier(Location loc) {
      super(loc, "without sharing");
    }
  }

  public static final class InheritedSharingModifier extends Modifier {
    public InheritedSharingModifier(Location loc) {
      super(loc, "inherited sharing");
    }
  }

  /** An annotation such as @IsTest; the name is matched ignoring case. */
  public static final class Annotation extends Modifier {
    public final Identifier name;

    public Annotation(Location loc, Identifier name) {
      super(loc, "@" + name.getValue());
      this.name = name;
    }
  }
}
