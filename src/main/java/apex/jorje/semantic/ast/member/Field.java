package apex.jorje.semantic.ast.member;

import apex.jorje.data.Location;
import apex.jorje.data.ast.VariableDecl;
import apex.jorje.data.ast.VariableDecls;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.member.FieldInfo;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.UnresolvedErrorCalculator;

import java.util.Optional;

/** A field with its optional initializer; creating it adds the field to its class's type. */
public class Field extends AstNode {
    private final FieldInfo fieldInfo;
    private final Optional<Expression> initializer;

    public Field(AstNode definingNode, VariableDecls decls, VariableDecl decl, SymbolResolver symbols) {
        super(definingNode);
        TypeInfo definingType = definingNode.getDefiningType();
        this.fieldInfo = new FieldInfo(definingType, decl.name.getValue(), symbols.lookupTypeInfo(definingType, decls.type),
            AstNodes.get().createModifiers(decls.modifiers), decl.name.getLoc());
        this.initializer = decl.assignment.map(e -> AstNodes.get().createExpression(this, e));
        definingType.addField(fieldInfo);
    }

    public FieldInfo getFieldInfo() {
        return fieldInfo;
    }

    @Override
    public Location getLoc() {
        return fieldInfo.getLoc();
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
        TypeInfo type = fieldInfo.getType();
        if (!type.isResolved()) {
            scope.getErrors().markInvalid(this, UnresolvedErrorCalculator.getErrors(type));
        }
        initializer.ifPresent(e -> {
            e.validate(symbols, scope);
            if (type.isResolved() && !scope.getErrors().isInvalid(e)) {
                checkAssignable(scope, type, e);
            }
        });
    }
}
