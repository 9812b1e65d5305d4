package apex.jorje.semantic.ast.expression;

/** How a name is reached: without a prefix, through an object, or through a type name. */
public enum IdentifierContext {
    NONE, OBJECT, STATIC
}
