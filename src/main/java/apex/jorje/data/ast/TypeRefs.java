/*
 * Creates type references and keeps one shared OBJECT reference to the single name Object with no
 * type arguments.
 */
package apex.jorje.data.ast;

import apex.jorje.data.*;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class TypeRefs {
  /**
   * Its identifier has no source location, so no position can be read from it.
   */
  public static final TypeRef OBJECT =
      newClassTypeRef(ImmutableList.of(Identifiers.newIdentifier("Object")), ImmutableList.of());

  private TypeRefs() {}

  public static TypeRef newClassTypeRef(List<Identifier> names, List<TypeRef> typeArguments) {
    return new TypeRef.ClassTypeRef(names, typeArguments);
  }

  public static TypeRef newJavaTypeRef(List<Identifier> names) {
    return new TypeRef.JavaTypeRef(names);
  }
}
