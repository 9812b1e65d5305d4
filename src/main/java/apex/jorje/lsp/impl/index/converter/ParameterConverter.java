/*
 * Records a parameter's name under its index method; the parameter's type is not stored.
 */
package apex.jorje.lsp.impl.index.converter;

import apex.jorje.lsp.impl.index.node.*;
import apex.jorje.semantic.ast.member.Parameter;

public final class ParameterConverter {
  public void addParameter(Parameter parameter, ApexMethod method) {
    new ApexMethodParameter(method, parameter.getName());
  }
}
