/*
 * Index record type with only the base node layout, closed when the class loads.
 */
package apex.jorje.lsp.impl.index.node;

import org.eclipse.jdt.internal.core.nd.*;
import org.eclipse.jdt.internal.core.nd.field.StructDef;

public class SObjectField extends NdNode {
  public static final StructDef<SObjectField> type =
      StructDef.create(SObjectField.class, NdNode.type);
  static { type.done(); }

  public SObjectField(Nd nd, long a) { super(nd, a); }
}
