/*
 * Index record type with only the base node layout, closed when the class loads.
 */
package apex.jorje.lsp.impl.index.node;

import org.eclipse.jdt.internal.core.nd.*;
import org.eclipse.jdt.internal.core.nd.field.StructDef;

public class ApexTreeNode extends NdNode {
  public static final StructDef<ApexTreeNode> type =
      StructDef.create(ApexTreeNode.class, NdNode.type);
  static { type.done(); }

  public ApexTreeNode(Nd nd, long a) { super(nd, a); }
}
