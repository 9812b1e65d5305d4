/*
 * Adds one compiled class to the index. It creates an ApexType owned by the resource file and
 * linked to the class's shared type id, then passes each method to MethodConverter.
 */
package apex.jorje.lsp.impl.index.converter;

import apex.jorje.lsp.impl.index.node.*;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.modifier.Modifier;

import java.util.List;
import java.util.stream.Collectors;

public final class TypeInfoConverter {
  private final TypeIdConverter ids;
  private final MethodConverter methods;

  public TypeInfoConverter(TypeIdConverter ids) {
    this.ids = ids;
    methods = new MethodConverter(ids, new ParameterConverter());
  }

  /**
   * Joins modifier strings with single spaces; an empty list gives an empty string.
   */
  public static String stringifyModifiers(List<Modifier> modifiers) {
    return modifiers.stream().map(Modifier::toString).collect(Collectors.joining(" "));
  }

  public void addType(UserClass userClass, ApexResourceFile file) {
    ApexType type = new ApexType(file, ids.getOrCreateTypeId(userClass.getDefiningType()));
    userClass.getMethods().forEach(method -> methods.addMethod(method.getMethodInfo(), type));
  }
}
