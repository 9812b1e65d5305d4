package apex.jorje.semantic.symbol.type;

/** The kind of declaration a type comes from. */
public enum UnitType {
    CLASS, INTERFACE, ENUM
}
