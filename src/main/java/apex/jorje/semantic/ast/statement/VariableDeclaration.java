/*
 * Local variable declaration node: it resolves the declared type, validates the initializer if
 * there is one, declares the name in the current scope block, and then checks assignability. The
 * initializer, when present, is the only child.
 */
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.*;
import apex.jorje.data.ast.*;
import apex.jorje.semantic.ast.*;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;

public class VariableDeclaration extends Statement {
    private final TypeRef typeRef;
    private final Identifier name;
    /**
     * Null until validate runs, and still null when resolution fails; getType returns it
     * unchanged.
     */
    private TypeInfo type;

    public VariableDeclaration(AstNode definingNode, Location loc, TypeRef typeRef, VariableDecl decl) {
        super(definingNode, loc);
        this.typeRef = typeRef;
        this.name = decl.name;
        decl.assignment.ifPresent(e -> children.add(AstNodes.get().createExpression(this, e)));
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
        type = resolveType(symbols, scope, typeRef);
        boolean valid = validateChildren(symbols, scope, children);
        // The name is declared even on failure, with an unresolved placeholder, so later uses can
        // find it. Because the initializer is validated first, it cannot see the name being
        // declared.
        scope.declare(name.getValue(), type == null ? TypeInfo.unresolved(name.getValue()) : type);
        if (type != null && valid && !children.isEmpty()) {
            checkAssignable(scope, type, (Expression) children.get(0));
        }
    }

    public TypeInfo getType() {
        return type;
    }
}
