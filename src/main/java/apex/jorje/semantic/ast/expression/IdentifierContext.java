/*
 * Tells method lookup how the receiver expression was written.
 */
package apex.jorje.semantic.ast.expression;

/**
 * An empty receiver reports NONE; an expression that does not override getContext reports OBJECT.
 */
public enum IdentifierContext {
    NONE, OBJECT, STATIC
}
