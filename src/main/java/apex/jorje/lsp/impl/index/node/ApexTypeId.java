/*
 * Index record that identifies a type by Apex name, bytecode name and namespace, each of them a
 * search key in the index. It is shared by the type definitions and the method return types that
 * refer to it.
 */
package apex.jorje.lsp.impl.index.node;

import apex.jorje.lsp.impl.index.ApexIndex;

import org.eclipse.jdt.internal.core.nd.*;
import org.eclipse.jdt.internal.core.nd.db.IString;
import org.eclipse.jdt.internal.core.nd.field.*;

public class ApexTypeId extends NdNode {
  public static final StructDef<ApexTypeId> type =
      StructDef.create(ApexTypeId.class, NdNode.type).useStandardRefCounting();
  public static final FieldSearchKey<ApexIndex> APEX_NAME =
      FieldSearchKey.create(type, ApexIndex.TYPES_BY_APEX_NAME);
  public static final FieldSearchKey<ApexIndex> BYTECODE_NAME =
      FieldSearchKey.create(type, ApexIndex.TYPES_BY_BYTECODE_NAME);
  public static final FieldSearchKey<ApexIndex> APEX_NAMESPACE =
      FieldSearchKey.create(type, ApexIndex.NAMESPACES);
  static final FieldOneToMany<ApexMethod> USED_AS_RETURN_TYPE =
      FieldOneToMany.create(type, ApexMethod.RETURN_TYPE);
  static final FieldOneToMany<ApexType> TYPES = FieldOneToMany.create(type, ApexType.TYPE_ID);
  static { type.done(); }

  public ApexTypeId(Nd nd, long a) { super(nd, a); }

  public ApexTypeId(Nd nd, String apexName, String bytecodeName) {
    super(nd);
    APEX_NAME.put(nd, address, apexName);
    BYTECODE_NAME.put(nd, address, bytecodeName);
  }

  /**
   * The constructor sets only the two names, so the namespace has to be set separately through
   * this method.
   */
  public void setApexNamespace(String ns) { APEX_NAMESPACE.put(getNd(), address, ns); }

  public IString getApexName() { return APEX_NAME.get(getNd(), address); }
}
