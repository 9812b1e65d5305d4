/*
 * Index record for one type definition found in a resource file. It is owned by that file, points
 * at the shared ApexTypeId for its name, and collects its methods.
 */
package apex.jorje.lsp.impl.index.node;

import org.eclipse.jdt.internal.core.nd.*;
import org.eclipse.jdt.internal.core.nd.field.*;

public class ApexType extends NdNode {
  public static final StructDef<ApexType> type = StructDef.create(ApexType.class, NdNode.type);
  static final FieldManyToOne<ApexResourceFile> FILE =
      FieldManyToOne.createOwner(type, ApexResourceFile.TYPES);
  /**
   * Several ApexType records can point to one type id, and the id lists them back in its TYPES
   * field.
   */
  static final FieldManyToOne<ApexTypeId> TYPE_ID = FieldManyToOne.create(type, ApexTypeId.TYPES);
  static final FieldOneToMany<ApexMethod> METHODS =
      FieldOneToMany.create(type, ApexMethod.DEFINING_TYPE);
  static { type.done(); }

  public ApexType(Nd nd, long a) { super(nd, a); }

  public ApexType(ApexResourceFile file, ApexTypeId id) {
    super(file.getNd());
    FILE.put(getNd(), address, file);
    TYPE_ID.put(getNd(), address, id);
  }

  public ApexTypeId getTypeId() { return TYPE_ID.get(getNd(), address); }

  public ApexResourceFile getResourceFile() { return FILE.get(getNd(), address); }
}
