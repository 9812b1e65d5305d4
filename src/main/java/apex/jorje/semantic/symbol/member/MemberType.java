package apex.jorje.semantic.symbol.member;

/** The kinds of members a version check looks at. */
public enum MemberType {
    METHOD, CONSTRUCTOR
}
