package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Identifier;
import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.member.FieldInfo;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.services.I18nSupport;

/**
 * A variable read by name: a local or a field when there is no reference context, else a field of
 * the context's value, as in this.x or foo().x.
 */
public class VariableExpression extends Expression {
    private final Location loc;
    private final Identifier identifier;
    private final Expression referenceContext;

    public VariableExpression(AstNode definingNode, Expr.VariableExpr expr) {
        super(definingNode);
        this.loc = expr.loc;
        this.identifier = expr.name;
        this.referenceContext = AstNodes.get().createReferenceContext(this, expr.dottedExpr);
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    public Expression getReferenceContext() {
        return referenceContext;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            referenceContext.traverse(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        String name = identifier.getValue();
        TypeInfo type;
        if (EmptyReferenceExpression.isEmptyReference(referenceContext)) {
            type = scope.lookupLocal(name);
            FieldInfo field = type == null ? getDefiningType().getField(name) : null;
            type = field != null ? field.getType() : type;
        } else {
            referenceContext.validate(symbols, scope);
            if (scope.getErrors().isInvalid(referenceContext)) {
                scope.getErrors().markInvalid(this);
                return;
            }
            FieldInfo field = referenceContext.getType().getField(name);
            type = field == null ? null : field.getType();
        }
        if (type == null) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("variable.does.not.exist", name));
            return;
        }
        setType(type);
    }

    @Override
    public Location getLoc() {
        return loc;
    }
}
