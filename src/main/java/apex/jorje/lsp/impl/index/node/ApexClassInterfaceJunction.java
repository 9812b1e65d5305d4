/*
 * Index record type with only the base node layout. Its struct definition is closed when the class
 * loads, so it has no fields of its own.
 */
package apex.jorje.lsp.impl.index.node;

import org.eclipse.jdt.internal.core.nd.*;
import org.eclipse.jdt.internal.core.nd.field.StructDef;

public class ApexClassInterfaceJunction extends NdNode {
  public static final StructDef<ApexClassInterfaceJunction> type =
      StructDef.create(ApexClassInterfaceJunction.class, NdNode.type);
  static { type.done(); }

  public ApexClassInterfaceJunction(Nd nd, long a) { super(nd, a); }
}
