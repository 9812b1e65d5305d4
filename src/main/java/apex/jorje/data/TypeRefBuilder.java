/*
 * Builds class type references from plain name strings, each turned into an identifier with no
 * source location. Names keep their order, so withNames("a", "b").build() prints a.b, and
 * type("Foo") gives a one-name ClassTypeRef with no type arguments.
 */
package apex.jorje.data;

import apex.jorje.data.ast.*;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;

public final class TypeRefBuilder {
  private final ImmutableList<Identifier> names;

  private TypeRefBuilder(ImmutableList<Identifier> names) {
    this.names = names;
  }

  public static TypeRef type(String name) {
    return withNames(name).build();
  }

  public static TypeRefBuilder withNames(String... names) {
    return new TypeRefBuilder(
        Arrays.stream(names).map(Identifiers::newIdentifier).collect(ImmutableList.toImmutableList()));
  }

  public TypeRef build() {
    return TypeRefs.newClassTypeRef(names, ImmutableList.of());
  }
}
