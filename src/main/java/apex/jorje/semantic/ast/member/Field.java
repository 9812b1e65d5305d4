/*
 * Field declaration node. Construction resolves the declared type and registers a FieldInfo on the
 * defining type at once, so field lookups can find it before any validation runs. Validation
 * reports an unresolved type, or else validates the initializer and checks that it is assignable
 * to the field type.
 */
package apex.jorje.semantic.ast.member;

import apex.jorje.data.*;
import apex.jorje.data.ast.*;
import apex.jorje.semantic.ast.*;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.member.FieldInfo;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;

import java.util.List;

public class Field extends AstNode {
    private final Identifier name;
    private final TypeInfo type;
    private final List<Expression> initializer;

    public Field(AstNode definingNode, VariableDecls decls, VariableDecl decl, SymbolResolver symbols) {
        super(definingNode);
        this.name = decl.name;
        this.type = symbols.lookupTypeInfo(getDefiningType(), decls.type);
        // An absent assignment gives an empty list, which validate treats as having no
        // initializer.
        this.initializer = AstNodes.get().createExpressions(this, decl.assignment.stream().toList());
        getDefiningType().addField(new FieldInfo(name.getValue(), type));
    }

    @Override
    public Location getLoc() {
        return name.getLoc();
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            initializer.forEach(e -> e.traverse(visitor, scope));
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        if (!type.isResolved()) {
            // When the type is unresolved, the initializer is not validated at all.
            scope.getErrors().markInvalid(this, UnresolvedErrorCalculator.getErrors(type));
        } else if (validateChildren(symbols, scope, initializer) && !initializer.isEmpty()) {
            checkAssignable(scope, type, initializer.get(0));
        }
    }
}
