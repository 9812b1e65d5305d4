package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.symbol.type.visitor.TypeInfoVisitor;

/**
 * A Java class referenced as java:a.b.C. Java interop is outside the accepted language, so such
 * references stay unresolved and nothing creates this type yet.
 */
public abstract class JavaTypeInfo extends TypeInfo {
    protected JavaTypeInfo(String apexName) {
        super(apexName, BasicType.APEX_OBJECT, UnitType.CLASS, null);
    }

    @Override
    public <T> T accept(TypeInfoVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
