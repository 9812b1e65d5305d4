/*
 * Lists the three kinds of code unit a type can be: class, interface or enum.
 */
package apex.jorje.semantic.symbol.type;

public enum UnitType {
    CLASS, INTERFACE, ENUM
}
