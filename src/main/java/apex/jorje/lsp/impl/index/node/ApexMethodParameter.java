/*
 * Index record for one method parameter. It stores the parameter's name and is owned by an
 * ApexMethod through that method's PARAMETERS list.
 */
package apex.jorje.lsp.impl.index.node;

import org.eclipse.jdt.internal.core.nd.*;
import org.eclipse.jdt.internal.core.nd.field.*;

public class ApexMethodParameter extends NdNode {
  public static final StructDef<ApexMethodParameter> type =
      StructDef.create(ApexMethodParameter.class, NdNode.type);
  static final FieldManyToOne<ApexMethod> OWNER =
      FieldManyToOne.createOwner(type, ApexMethod.PARAMETERS);
  /**
   * Fields have to be added before the static type.done() call closes the layout, so their
   * declaration order matters.
   */
  static final FieldString NAME = type.addString();
  static { type.done(); }

  public ApexMethodParameter(Nd nd, long a) { super(nd, a); }

  public ApexMethodParameter(ApexMethod owner, String name) {
    super(owner.getNd());
    OWNER.put(getNd(), address, owner);
    NAME.put(getNd(), address, name);
  }
}
