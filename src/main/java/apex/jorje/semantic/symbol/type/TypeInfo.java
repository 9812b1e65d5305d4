/*
 * Describes one type: its name, basic category, unit kind and source details, plus methods, fields
 * and parents filled in after construction by the compiler or the library loader. Field lookup
 * climbs the superclass chain; generic instances keep their arguments and the root type they came
 * from, both set directly by TypeInfos.
 */
package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.symbol.member.FieldInfo;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.type.details.CodeUnitDetails;
import apex.jorje.semantic.symbol.type.visitor.TypeInfoVisitor;

import java.util.*;

public class TypeInfo {
    private final String apexName;
    private final BasicType basicType;
    private final UnitType unitType;
    private final CodeUnitDetails codeUnitDetails;
    private final Methods methods = new Methods();
    private final Parents parents = new Parents();
    private final Map<String, FieldInfo> fields = new HashMap<>();
    private ModifierGroup modifiers = ModifierGroup.NONE;
    /**
     * Empty for non-generic types; TypeInfos.instantiate sets it for instances such as
     * List<String>.
     */
    List<TypeInfo> typeArguments = List.of();
    /**
     * A type is its own root unless it was instantiated from a generic one.
     */
    TypeInfo rootType = this;

    public TypeInfo(String apexName, BasicType basicType, UnitType unitType, CodeUnitDetails codeUnitDetails) {
        this.apexName = apexName;
        this.basicType = basicType;
        this.unitType = unitType;
        this.codeUnitDetails = codeUnitDetails;
    }

    public static TypeInfo unresolved(String apexName) {
        // TypeInfoEquivalence treats an unresolved type as assignable to and from anything.
        return new TypeInfo(apexName, BasicType.UNRESOLVED, UnitType.CLASS, null);
    }

    public boolean isResolved() {
        return basicType != BasicType.UNRESOLVED;
    }

    public String getApexName() {
        return apexName;
    }

    public String getBytecodeName() {
        return apexName.replace('.', '/');
    }

    public BasicType getBasicType() {
        return basicType;
    }

    public UnitType getUnitType() {
        return unitType;
    }

    public CodeUnitDetails getCodeUnitDetails() {
        return codeUnitDetails;
    }

    public ModifierGroup getModifiers() {
        return modifiers;
    }

    public void setModifiers(ModifierGroup modifiers) {
        this.modifiers = modifiers;
    }

    public TypeInfo getRootType() {
        return rootType;
    }

    public List<TypeInfo> getTypeArguments() {
        return typeArguments;
    }

    public Methods methods() {
        return methods;
    }

    public Parents parents() {
        return parents;
    }

    public void addField(FieldInfo field) {
        // A later field with the same lowercased name replaces the earlier one.
        fields.put(field.getName().toLowerCase(), field);
    }

    public FieldInfo getField(String name) {
        FieldInfo field = fields.get(name.toLowerCase());
        // Searches this type's own fields, then each supertype in turn; a name found nowhere gives
        // null, and interfaces are not searched.
        return field != null || parents.superType == null ? field : parents.superType.getField(name);
    }

    public <T> T accept(TypeInfoVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public String toString() {
        return apexName;
    }

    /**
     * A plain list of methods; hasConstructors reports whether any entry is a constructor.
     */
    public static final class Methods extends ArrayList<MethodInfo> {
        public boolean hasConstructors() {
            return stream().anyMatch(MethodInfo::isConstructor);
        }
    }

    public static final class Parents {
        /**
         * Null until the compiler or a caller sets it; getField and subtype checks stop at null.
         */
        private TypeInfo superType;
        private final List<TypeInfo> interfaces = new ArrayList<>();

        public TypeInfo superType() {
            return superType;
        }

        public void setSuperType(TypeInfo superType) {
            this.superType = superType;
        }

        public List<TypeInfo> interfaces() {
            return interfaces;
        }
    }
}
