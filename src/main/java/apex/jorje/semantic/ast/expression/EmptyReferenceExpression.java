package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;

/** The reference context of a name or call written without a dotted prefix. */
public class EmptyReferenceExpression extends Expression {
    public EmptyReferenceExpression(AstNode definingNode) {
        super(definingNode);
    }

    public static boolean isEmptyReference(Expression expression) {
        return expression instanceof EmptyReferenceExpression;
    }

    @Override
    public IdentifierContext getContext() {
        return IdentifierContext.NONE;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        visitor.visit(this, scope);
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
    }

    @Override
    public Location getLoc() {
        return Locations.NONE;
    }
}
