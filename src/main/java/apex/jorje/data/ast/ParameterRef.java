/*
 * Holds one method parameter as its declared type and its name.
 */
package apex.jorje.data.ast;

import apex.jorje.data.Identifier;

public final class ParameterRef {
  public final TypeRef type;
  public final Identifier name;

  public ParameterRef(TypeRef type, Identifier name) {
    this.type = type;
    this.name = name;
  }
}
