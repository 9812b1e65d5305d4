package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Identifier;
import apex.jorje.data.Location;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.data.ast.VariableDecl;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.services.I18nSupport;

import java.util.Optional;

/**
 * One local variable with its optional initializer; a declaration of several names gives one of
 * these each. A variable whose type fails is still declared, so its uses add no further errors.
 */
public class VariableDeclaration extends Statement {
    private final TypeRef typeRef;
    private final Identifier name;
    private final Optional<Expression> initializer;

    public VariableDeclaration(AstNode definingNode, Location loc, TypeRef typeRef, VariableDecl decl) {
        super(definingNode, loc);
        this.typeRef = typeRef;
        this.name = decl.name;
        this.initializer = decl.assignment.map(e -> AstNodes.get().createExpression(this, e));
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            initializer.ifPresent(e -> e.traverse(visitor, scope));
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        TypeInfo type = resolveType(symbols, scope, typeRef);
        initializer.ifPresent(e -> e.validate(symbols, scope));
        if (!scope.declare(name.getValue(), type == null ? TypeInfo.unresolved(name.getValue()) : type)) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("duplicate.variable", name.getValue()));
        } else if (type != null && initializer.isPresent() && !scope.getErrors().isInvalid(initializer.get())) {
            checkAssignable(scope, type, initializer.get());
        }
    }
}
