/*
 * Resolves a dotted name chain to a type. The first name is tried as a local, then as a field of
 * the defining type, then as a type name whose visibility is checked, and each later name is
 * looked up as a field of the previous type. The context becomes STATIC only when the first name
 * is a type, and it returns to OBJECT after any later step. A step that finds nothing marks the
 * node invalid.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.*;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.member.FieldInfo;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.visibility.Visibility;
import apex.jorje.services.I18nSupport;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A chain of names: a local, a field or else a type, then fields. A type alone is STATIC context.
 */
public class ReferenceExpression extends Expression {
    private final List<Identifier> names;
    /**
     * Returned by getContext; it reflects the chain only after validate has run.
     */
    private IdentifierContext context = IdentifierContext.OBJECT;

    public ReferenceExpression(AstNode definingNode, Location loc, List<Identifier> names) {
        super(definingNode, loc, List.of());
        this.names = names;
    }

    @Override
    public IdentifierContext getContext() {
        return context;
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
        String first = names.get(0).getValue();
        TypeInfo type = scope.lookupLocal(first);
        // Fields are searched only when no local has that name, so a local hides a field of the
        // same name.
        FieldInfo field = type == null ? getDefiningType().getField(first) : null;
        if (field != null) {
            type = field.getType();
        } else if (type == null && (type = symbols.lookupName(first)) != null) {
            context = IdentifierContext.STATIC;
            // A type that is not visible returns at once, so the rest of the chain is not walked
            // and no type is set.
            if (!Visibility.isTypeVisible(symbols.getAccessEvaluator(), getDefiningType(), type,
                    Visibility.ReferencedFromTestMethod.fromBoolean(scope.isTestMethod()), Visibility.CheckGenericTypeArguments.NO)) {
                scope.getErrors().markInvalid(this, I18nSupport.getLabel("type.not.visible", type));
                return;
            }
        }
        // A missing field sets type to null and ends the loop; for a.b.c where a's type has no
        // field b, the loop stops after b and the error names the whole chain.
        for (int i = 1; type != null && i < names.size(); i++) {
            field = type.getField(names.get(i).getValue());
            type = field == null ? null : field.getType();
            context = IdentifierContext.OBJECT;
        }
        if (type == null) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("variable.does.not.exist", this));
        } else {
            setType(type);
        }
    }

    @Override
    public String toString() {
        return names.stream().map(Identifier::getValue).collect(Collectors.joining("."));
    }
}
