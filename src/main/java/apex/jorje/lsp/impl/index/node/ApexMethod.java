/*
 * Database node for one Apex method. Each record is owned by its ApexType through DEFINING_TYPE,
 * holds its parameter list, links to a return type id, and exposes its name as a search key in
 * ApexIndex.METHODS. Flags, the modifier string and the source position are stored as plain fields
 * and read back from the database on every getter call.
 */
package apex.jorje.lsp.impl.index.node;

import apex.jorje.data.Location;
import apex.jorje.lsp.impl.index.ApexIndex;

import java.util.List;

import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.NdNode;
import org.eclipse.jdt.internal.core.nd.db.IString;
import org.eclipse.jdt.internal.core.nd.field.FieldByte;
import org.eclipse.jdt.internal.core.nd.field.FieldInt;
import org.eclipse.jdt.internal.core.nd.field.FieldManyToOne;
import org.eclipse.jdt.internal.core.nd.field.FieldOneToMany;
import org.eclipse.jdt.internal.core.nd.field.FieldSearchKey;
import org.eclipse.jdt.internal.core.nd.field.FieldString;
import org.eclipse.jdt.internal.core.nd.field.StructDef;

public class ApexMethod extends NdNode {
  /**
   * Fields are laid out in the order they are added to this struct, so adding or reordering fields
   * changes the stored record layout.
   */
  public static final StructDef<ApexMethod> type = StructDef.create(ApexMethod.class, NdNode.type);

  /**
   * Owner link whose reverse side is ApexType.METHODS.
   */
  static final FieldManyToOne<ApexType> DEFINING_TYPE =
      FieldManyToOne.createOwner(ApexMethod.type, ApexType.METHODS);

  static final FieldOneToMany<ApexMethodParameter> PARAMETERS =
      FieldOneToMany.create(ApexMethod.type, ApexMethodParameter.OWNER);

  static final FieldManyToOne<ApexTypeId> RETURN_TYPE =
      FieldManyToOne.create(ApexMethod.type, ApexTypeId.USED_AS_RETURN_TYPE);

  /**
   * As a search key, setting the name also enters the method into ApexIndex.METHODS, the index
   * that getTestMethods scans.
   */
  public static final FieldSearchKey<ApexIndex> METHOD_NAME =
      FieldSearchKey.create(ApexMethod.type, ApexIndex.METHODS);

  /**
   * Booleans are stored as bytes, and the getters read any positive value as true.
   */
  private static final FieldByte IS_CONSTRUCTOR = ApexMethod.type.addByte();
  private static final FieldString MODIFIERS = ApexMethod.type.addString();
  private static final FieldInt DEFINITION_START_INDEX = ApexMethod.type.addInt();
  private static final FieldInt DEFINITION_END_INDEX = ApexMethod.type.addInt();
  private static final FieldInt DEFINITION_LINE = ApexMethod.type.addInt();
  private static final FieldInt DEFINITION_COLUMN = ApexMethod.type.addInt();
  private static final FieldByte IS_TEST = ApexMethod.type.addByte();

  static {
    type.done();
  }

  public ApexMethod(Nd nd, long address) {
    super(nd, address);
  }

  /**
   * Allocates the record in the defining type's database and stores all four location values up
   * front, so getLocation only ever reads them back.
   */
  public ApexMethod(ApexType definingType, Location loc) {
    super(definingType.getNd());
    DEFINING_TYPE.put(this.getNd(), address, definingType);
    DEFINITION_START_INDEX.put(this.getNd(), address, loc.getStartIndex());
    DEFINITION_END_INDEX.put(this.getNd(), address, loc.getEndIndex());
    DEFINITION_LINE.put(this.getNd(), address, loc.getLine());
    DEFINITION_COLUMN.put(this.getNd(), address, loc.getColumn());
  }

  public IString getMethodName() {
    return METHOD_NAME.get(this.getNd(), address);
  }

  public void setMethodName(String methodName) {
    METHOD_NAME.put(this.getNd(), address, methodName);
  }

  /**
   * Writes 1 to the flag, and this class offers no setter to clear it again.
   */
  public void setIsConstructor() {
    IS_CONSTRUCTOR.put(this.getNd(), address, (byte) 1);
  }

  public boolean isConstructor() {
    return IS_CONSTRUCTOR.get(this.getNd(), address) > 0;
  }

  public IString getModifiers() {
    return MODIFIERS.get(this.getNd(), address);
  }

  public void setModifiers(String modifiers) {
    MODIFIERS.put(this.getNd(), address, modifiers);
  }

  public ApexTypeId getReturnType() {
    return RETURN_TYPE.get(this.getNd(), address);
  }

  public void setReturnType(ApexTypeId returnType) {
    RETURN_TYPE.put(this.getNd(), address, returnType);
  }

  public List<ApexMethodParameter> getParameters() {
    return PARAMETERS.asList(this.getNd(), this.address);
  }

  /**
   * Returns a view whose getters read the stored values at call time, so it stays tied to this
   * record's database.
   */
  public Location getLocation() {
    return new Location() {
      @Override
      public int getStartIndex() {
        return DEFINITION_START_INDEX.get(ApexMethod.this.getNd(), ApexMethod.this.address);
      }

      @Override
      public int getEndIndex() {
        return DEFINITION_END_INDEX.get(ApexMethod.this.getNd(), ApexMethod.this.address);
      }

      @Override
      public int getLine() {
        return DEFINITION_LINE.get(ApexMethod.this.getNd(), ApexMethod.this.address);
      }

      @Override
      public int getColumn() {
        return DEFINITION_COLUMN.get(ApexMethod.this.getNd(), ApexMethod.this.address);
      }
    };
  }

  /**
   * Stored as 1 for true and 0 for false.
   */
  public void setIsTest(boolean isTest) {
    IS_TEST.put(this.getNd(), this.address, isTest ? (byte) 1 : (byte) 0);
  }

  public boolean isTest() {
    return IS_TEST.get(this.getNd(), this.address) > 0;
  }

  public ApexType getDefiningType() {
    return DEFINING_TYPE.get(this.getNd(), this.address);
  }
}
