/*
 * Index record for one indexed source file. It can be searched by file name and holds its scan
 * time, an error flag, and the types and references that belong to it.
 */
package apex.jorje.lsp.impl.index.node;

import apex.jorje.lsp.impl.index.ApexIndex;

import org.eclipse.jdt.internal.core.nd.*;
import org.eclipse.jdt.internal.core.nd.db.IString;
import org.eclipse.jdt.internal.core.nd.field.*;

public class ApexResourceFile extends NdNode {
  public static final StructDef<ApexResourceFile> type =
      StructDef.create(ApexResourceFile.class, NdNode.type);
  public static final FieldSearchKey<ApexIndex> FILENAME =
      FieldSearchKey.create(type, ApexIndex.FILES);
  public static final FieldLong TIME_LAST_SCANNED = type.addLong();
  static final FieldByte HAS_ERROR = type.addByte();
  static final FieldOneToMany<ApexType> TYPES = FieldOneToMany.create(type, ApexType.FILE);
  static final FieldOneToMany<ApexReference> REFS = FieldOneToMany.create(type, ApexReference.FILE);
  static { type.done(); }

  public ApexResourceFile(Nd nd, long a) { super(nd, a); }

  public ApexResourceFile(Nd nd, String filename, boolean hasError) {
    super(nd);
    FILENAME.put(nd, address, filename);
    // The scan time is the wall-clock milliseconds at the moment the record is created.
    TIME_LAST_SCANNED.put(nd, address, System.currentTimeMillis());
    // The error flag is stored as one byte, 1 or 0, and hasError treats any positive value as
    // true.
    HAS_ERROR.put(nd, address, (byte) (hasError ? 1 : 0));
  }

  public IString getFilename() { return FILENAME.get(getNd(), address); }

  public boolean hasError() { return HAS_ERROR.get(getNd(), address) > 0; }
}
