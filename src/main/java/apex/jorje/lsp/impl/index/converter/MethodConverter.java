/*
 * Turns one compiled method description into an ApexMethod node under its defining type, storing
 * its location, name, modifier string, each parameter through ParameterConverter, the constructor
 * and test flags, and a return type id from TypeIdConverter.
 */
package apex.jorje.lsp.impl.index.converter;

import apex.jorje.lsp.impl.index.node.ApexMethod;
import apex.jorje.lsp.impl.index.node.ApexType;
import apex.jorje.semantic.ast.member.Parameter;
import apex.jorje.semantic.ast.modifier.Modifier;
import apex.jorje.semantic.symbol.member.method.MethodInfo;

import java.util.List;

/** Converts method declarations to nd representation */
public final class MethodConverter {
  private final TypeIdConverter idConverter;
  private final ParameterConverter parameterConverter;

  public MethodConverter(TypeIdConverter idConverter, ParameterConverter parameterConverter) {
    this.idConverter = idConverter;
    this.parameterConverter = parameterConverter;
  }

  public void addMethod(MethodInfo methodInfo, ApexType definingType) {
    ApexMethod method = new ApexMethod(definingType, methodInfo.getLoc());
    method.setMethodName(methodInfo.getName());

    List<Modifier> modifiers = methodInfo.getModifiers().copy().getModifiers();
    method.setModifiers(TypeInfoConverter.stringifyModifiers(modifiers));

    for (Parameter parameter : methodInfo.getParameters()) {
      parameterConverter.addParameter(parameter, method);
    }

    // Constructors are only ever flagged here; nothing in this method clears the flag.
    if (methodInfo.isConstructor()) {
      method.setIsConstructor();
    }

    method.setIsTest(methodInfo.getModifiers().isTest());

    // The return type is resolved to a type id node through idConverter and linked to the method
    // as its RETURN_TYPE.
    method.setReturnType(idConverter.getOrCreateTypeId(methodInfo.getReturnType()));
  }
}
