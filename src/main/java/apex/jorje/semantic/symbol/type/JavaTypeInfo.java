package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.symbol.type.visitor.TypeInfoVisitor;

/** Java interop is outside the accepted language: nothing creates this type. */
public abstract class JavaTypeInfo extends TypeInfo {
    /**
     * Treated as a plain Apex object class with no code unit details.
     */
    protected JavaTypeInfo(String apexName) {
        super(apexName, BasicType.APEX_OBJECT, UnitType.CLASS, null);
    }

    @Override
    public <T> T accept(TypeInfoVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
