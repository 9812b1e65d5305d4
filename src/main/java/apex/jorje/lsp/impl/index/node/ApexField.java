/*
 * Index record type with no fields beyond the base node; its layout is closed on class load.
 */
package apex.jorje.lsp.impl.index.node;

import org.eclipse.jdt.internal.core.nd.*;
import org.eclipse.jdt.internal.core.nd.field.StructDef;

public class ApexField extends NdNode {
  public static final StructDef<ApexField> type = StructDef.create(ApexField.class, NdNode.type);
  static { type.done(); }

  public ApexField(Nd nd, long a) { super(nd, a); }
}
