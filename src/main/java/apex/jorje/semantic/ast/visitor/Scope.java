/*
 * Common base type for the state objects passed along with AST visitors.
 */
package apex.jorje.semantic.ast.visitor;

public abstract class Scope {
}
