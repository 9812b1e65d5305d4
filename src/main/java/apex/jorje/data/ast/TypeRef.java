/*
 * Represents a reference to a type by its dotted name parts, in two forms. A class type may carry
 * type arguments, and a Java type prints with a java: prefix.
 */
package apex.jorje.data.ast;

import apex.jorje.data.Identifier;

import java.util.List;
import java.util.stream.Collectors;

public abstract class TypeRef {
  public final List<Identifier> names;

  TypeRef(List<Identifier> names) {
    this.names = names;
  }

  /**
   * Joins the parts with dots, so [a, b] gives a.b.
   */
  String joinedNames() {
    return names.stream().map(Identifier::getValue).collect(Collectors.joining("."));
  }

  public static final class ClassTypeRef extends TypeRef {
    public final List<TypeRef> typeArguments;

    public ClassTypeRef(List<Identifier> names, List<TypeRef> typeArguments) {
      super(names);
      this.typeArguments = typeArguments;
    }

    @Override
    public String toString() {
      // Type arguments print recursively inside angle brackets, so Map with String and Foo gives
      // Map<String, Foo>; with no arguments, no brackets are added.
      return joinedNames()
          + (typeArguments.isEmpty()
              ? ""
              : typeArguments.stream().map(String::valueOf).collect(Collectors.joining(", ", "<", ">")));
    }
  }

  public static final class JavaTypeRef extends TypeRef {
    public JavaTypeRef(List<Identifier> names) {
      super(names);
    }

    @Override
    public String toString() {
      return "java:" + joinedNames();
    }
  }
}
