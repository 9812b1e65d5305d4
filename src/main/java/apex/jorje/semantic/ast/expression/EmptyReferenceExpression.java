/*
 * Placeholder for a missing receiver, as in foo() with no dotted part. It has no location and no
 * children, reports NONE as its identifier context, and its validation does nothing, so its type
 * stays unresolved.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Locations;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;

import java.util.List;

public class EmptyReferenceExpression extends Expression {
    public EmptyReferenceExpression(AstNode definingNode) {
        super(definingNode, Locations.NONE, List.of());
    }

    /**
     * MethodCallExpression uses this test to fall back to the defining type as the receiver type.
     */
    public static boolean isEmptyReference(Expression expression) {
        return expression instanceof EmptyReferenceExpression;
    }

    @Override
    public IdentifierContext getContext() {
        return IdentifierContext.NONE;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseChildren(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
    }
}
