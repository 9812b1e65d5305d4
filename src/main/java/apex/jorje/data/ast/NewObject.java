/*
 * Describes what a new expression creates. Every form shares the created type, and each subclass
 * holds the rest: constructor arguments, name-value pairs, or the contents of a list, set or map
 * literal. NameValue and MapEntry are the element types for the key-value and map forms.
 */
package apex.jorje.data.ast;

import apex.jorje.data.Identifier;

import java.util.List;

public abstract class NewObject {
  public final TypeRef type;

  /**
   * Package-private, so the set of forms is closed to this package.
   */
  NewObject(TypeRef type) {
    this.type = type;
  }

  public static final class NewStandard extends NewObject {
    public final List<Expr> inputParameters;

    public NewStandard(TypeRef type, List<Expr> inputParameters) {
      super(type);
      this.inputParameters = inputParameters;
    }
  }

  public static final class NewKeyValue extends NewObject {
    /**
     * Pairs are kept as a list, so a repeated name appears twice; nothing merges duplicates.
     */
    public final List<NameValue> keyValues;

    public NewKeyValue(TypeRef type, List<NameValue> keyValues) {
      super(type);
      this.keyValues = keyValues;
    }
  }




  /**
   * List and set literals have the same shape and only the class tells them apart, so a set
   * literal also keeps duplicate values as written.
   */
  public static final class NewListLiteral extends NewObject {
    public final List<Expr> values;

    public NewListLiteral(TypeRef type, List<Expr> values) {
      super(type);
      this.values = values;
    }
  }

  public static final class NewSetLiteral extends NewObject {
    public final List<Expr> values;

    public NewSetLiteral(TypeRef type, List<Expr> values) {
      super(type);
      this.values = values;
    }
  }

  public static final class NewMapLiteral extends NewObject {
    public final List<MapEntry> pairs;

    public NewMapLiteral(TypeRef type, List<MapEntry> pairs) {
      super(type);
      this.pairs = pairs;
    }
  }

  public static final class NameValue {
    public final Identifier name;
    public final Expr value;

    public NameValue(Identifier name, Expr value) {
      this.name = name;
      this.value = value;
    }
  }

  /**
   * key is a full expression, unlike the identifier name in NameValue.
   */
  public static final class MapEntry {
    public final Expr key;
    public final Expr value;

    public MapEntry(Expr key, Expr value) {
      this.key = key;
      this.value = value;
    }
  }
}
