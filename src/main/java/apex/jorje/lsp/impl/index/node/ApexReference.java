/*
 * Index record for one use of a symbol name in a resource file. The name is a search key in the
 * index, so references can be looked up by their target symbol.
 */
package apex.jorje.lsp.impl.index.node;

import apex.jorje.lsp.impl.index.ApexIndex;

import org.eclipse.jdt.internal.core.nd.*;
import org.eclipse.jdt.internal.core.nd.field.*;

public class ApexReference extends NdNode {
  public static final StructDef<ApexReference> type =
      StructDef.create(ApexReference.class, NdNode.type);
  public static final FieldSearchKey<ApexIndex> SYMBOL_NAME =
      FieldSearchKey.create(type, ApexIndex.REFERENCES_BY_TARGET_SYMBOL);
  static final FieldManyToOne<ApexResourceFile> FILE =
      FieldManyToOne.createOwner(type, ApexResourceFile.REFS);
  static { type.done(); }

  public ApexReference(Nd nd, long a) { super(nd, a); }

  /**
   * Links the reference to its owning file and stores the symbol name as its key.
   */
  public ApexReference(ApexResourceFile file, String symbolName) {
    super(file.getNd());
    FILE.put(getNd(), address, file);
    SYMBOL_NAME.put(getNd(), address, symbolName);
  }
}
