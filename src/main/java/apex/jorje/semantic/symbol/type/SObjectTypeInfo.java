/*
 * Built-in record type: class kind, SOBJECT basic type and no code unit details.
 */
package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.symbol.type.visitor.TypeInfoVisitor;

public class SObjectTypeInfo extends TypeInfo {
    public SObjectTypeInfo(String apexName) {
        super(apexName, BasicType.SOBJECT, UnitType.CLASS, null);
    }

    @Override
    public <T> T accept(TypeInfoVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
