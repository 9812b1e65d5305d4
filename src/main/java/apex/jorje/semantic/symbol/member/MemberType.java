/*
 * Tells ordinary methods from constructors; MethodInfo derives it from its constructor flag.
 */
package apex.jorje.semantic.symbol.member;

public enum MemberType {
    METHOD, CONSTRUCTOR
}
