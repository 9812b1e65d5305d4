package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.symbol.type.visitor.TypeInfoVisitor;

/** No workspace here declares Visualforce components: nothing creates this type. */
public abstract class VfComponentTypeInfo extends TypeInfo {
    protected VfComponentTypeInfo(String apexName) {
        // A component is typed as an Apex object class.
        super(apexName, BasicType.APEX_OBJECT, UnitType.CLASS, null);
    }

    @Override
    public <T> T accept(TypeInfoVisitor<T> visitor) {
        // The static type of this selects the VfComponentTypeInfo overload, so visitors can treat
        // components apart from other types.
        return visitor.visit(this);
    }
}
