/*
 * Coarse categories of types, with a rank for numeric widening.
 */
package apex.jorje.semantic.symbol.type;

public enum BasicType {
    VOID, NULL, OBJECT, BOOLEAN, STRING, ID, INTEGER, LONG, DOUBLE, DECIMAL, LIST, SET, MAP, SOBJECT,
    APEX_OBJECT, UNRESOLVED;

    /**
     * Widening order: Integer 1, Long 2, Double and Decimal 3; 0 means not numeric.
     */
    public int numericRank() {
        switch (this) {
            case INTEGER: return 1;
            case LONG: return 2;
            case DOUBLE: case DECIMAL: return 3;
            default: return 0;
        }
    }
}
