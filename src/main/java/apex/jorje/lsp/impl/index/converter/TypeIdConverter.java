/*
 * Maps compiler type information to shared index type ids. Each id is found or created by
 * namespace, Apex name and bytecode name, so repeated types reuse one record.
 */
package apex.jorje.lsp.impl.index.converter;

import apex.jorje.lsp.impl.index.ApexIndex;
import apex.jorje.lsp.impl.index.node.ApexTypeId;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.type.TypeInfo;

public final class TypeIdConverter {
  private final ApexIndex index;
  private final Namespace namespace;

  public TypeIdConverter(ApexIndex index, Namespace namespace) {
    this.index = index;
    this.namespace = namespace;
  }

  /** Only workspace types, which have code unit details, get the workspace namespace. */
  public ApexTypeId getOrCreateTypeId(TypeInfo type) {
    return index.getOrCreateApexTypeId(type.getCodeUnitDetails() != null ? namespace : null,
        type.getApexName(), type.getBytecodeName());
  }
}
