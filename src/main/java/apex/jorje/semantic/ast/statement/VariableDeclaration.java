package apex.jorje.semantic.ast.statement;

import apex.jorje.data.*;
import apex.jorje.data.ast.*;
import apex.jorje.semantic.ast.*;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;

/** One local variable with its optional initializer. A variable whose type fails is still declared,
 * so that its uses add no further errors. */
public class VariableDeclaration extends Statement {
    private final TypeRef typeRef;
    private final Identifier name;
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
        scope.declare(name.getValue(), type == null ? TypeInfo.unresolved(name.getValue()) : type);
        if (type != null && valid && !children.isEmpty()) {
            checkAssignable(scope, type, (Expression) children.get(0));
        }
    }

    /** The declared type; null until validated, and when it does not resolve. */
    public TypeInfo getType() {
        return type;
    }
}
