/*
 * Node for a name read after an optional dotted prefix, which becomes the single child. After that
 * child validates, the name is looked up as a local only when the prefix is empty, else as a field
 * of the defining type or of the prefix's type. An unresolved name marks the node invalid.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Identifier;
import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.*;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.member.FieldInfo;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.services.I18nSupport;

import java.util.List;

public class VariableExpression extends Expression {
    private final Identifier identifier;

    public VariableExpression(AstNode definingNode, Expr.VariableExpr expr) {
        super(definingNode, expr.loc, List.of());
        this.identifier = expr.name;
        // The children are replaced after super, because the reference context needs this node as
        // its parent and Java allows no use of this before the super call.
        this.children = List.of(AstNodes.get().createReferenceContext(this, expr.dottedExpr));
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    public Expression getReferenceContext() {
        return children.get(0);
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
        if (!validateChildren(symbols, scope, children)) {
            return;
        }
        String name = identifier.getValue();
        boolean empty = EmptyReferenceExpression.isEmptyReference(getReferenceContext());
        TypeInfo type = empty ? scope.lookupLocal(name) : null;
        // With an empty prefix a local wins and fields of the defining type come next; with a
        // prefix x, the name y in x.y is looked up only in x's type.
        FieldInfo field = type != null ? null : (empty ? getDefiningType() : getReferenceContext().getType()).getField(name);
        type = field != null ? field.getType() : type;
        if (type == null) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("variable.does.not.exist", name));
        } else {
            setType(type);
        }
    }
}
