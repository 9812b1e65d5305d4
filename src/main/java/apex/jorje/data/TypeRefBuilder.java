package apex.jorje.data;

import apex.jorje.data.ast.TypeRef;
import apex.jorje.data.ast.TypeRefs;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;

/** Builds class type references for generated code. */
public final class TypeRefBuilder {
  private final ImmutableList<Identifier> names;

  private TypeRefBuilder(ImmutableList<Identifier> names) {
    this.names = names;
  }

  /** A reference whose text is the given type name, such as "Integer" or "List<String>". */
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
