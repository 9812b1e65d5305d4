/*
 * Parameter node that holds a name and an already resolved type. It has no children and no checks
 * of its own, because Method validates its type and declares it in scope.
 */
package apex.jorje.semantic.ast.member;

import apex.jorje.data.*;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;

public class Parameter extends AstNode {
    private final Identifier name;
    private final TypeInfo type;

    public Parameter(AstNode definingNode, Identifier name, TypeInfo type) {
        super(definingNode);
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name.getValue();
    }

    public TypeInfo getType() {
        return type;
    }

    @Override
    public Location getLoc() {
        return name.getLoc();
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        // The result of visit is ignored, because a parameter has nothing beneath it to traverse.
        visitor.visit(this, scope);
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
    }
}
