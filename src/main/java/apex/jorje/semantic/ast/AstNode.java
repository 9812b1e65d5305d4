package apex.jorje.semantic.ast;

import apex.jorje.data.Location;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.expression.SoqlExpression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.UnresolvedErrorCalculator;
import apex.jorje.semantic.symbol.visibility.Visibility;
import apex.jorje.services.I18nSupport;

import java.util.List;

/** A node of the semantic AST. Its defining node is its parent; the class itself has none. */
public abstract class AstNode {
    private final AstNode definingNode;

    protected AstNode(AstNode definingNode) {
        this.definingNode = definingNode;
    }

    public AstNode getDefiningNode() {
        return definingNode;
    }

    /** The class the node sits in. */
    public TypeInfo getDefiningType() {
        return definingNode.getDefiningType();
    }

    public abstract Location getLoc();

    /** Calls the visitor's visit for this node, its children when visit returns true, then visitEnd. */
    public abstract <T extends Scope> void traverse(AstVisitor<T> visitor, T scope);

    /** Resolves what the node refers to and reports what is wrong with it to the scope's errors. */
    public abstract void validate(SymbolResolver symbols, ValidationScope scope);

    /**
     * Validates the children in order. When one of them is invalid, this node is marked invalid
     * without a message of its own, since the child already reported why, and false is returned.
     */
    protected boolean validateChildren(SymbolResolver symbols, ValidationScope scope, List<? extends AstNode> children) {
        children.forEach(child -> child.validate(symbols, scope));
        if (scope.getErrors().isInvalid(children)) {
            scope.getErrors().markInvalid(this);
            return false;
        }
        return true;
    }

    /** Resolves a type this node names; null, with the errors reported, when it is unknown or not visible here. */
    protected TypeInfo resolveType(SymbolResolver symbols, ValidationScope scope, TypeRef typeRef) {
        TypeInfo type = symbols.lookupTypeInfo(getDefiningType(), typeRef);
        if (!type.isResolved()) {
            scope.getErrors().markInvalid(this, UnresolvedErrorCalculator.getErrors(type));
            return null;
        }
        if (!Visibility.isTypeVisible(symbols.getAccessEvaluator(), getDefiningType(), type,
                Visibility.ReferencedFromTestMethod.fromBoolean(scope.isTestMethod()), Visibility.CheckGenericTypeArguments.YES)) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("type.not.visible", type));
            return null;
        }
        return type;
    }

    /** Reports an illegal assignment when the value cannot be stored as type to. A query may fill a single record. */
    protected boolean checkAssignable(ValidationScope scope, TypeInfo to, Expression value) {
        TypeInfo from = value.getType();
        if (TypeInfoEquivalence.isAssignable(to, from)
                || value instanceof SoqlExpression && TypeInfoEquivalence.isEquivalent(to, from.getTypeArguments().get(0))) {
            return true;
        }
        scope.getErrors().markInvalid(this, I18nSupport.getLabel("illegal.assignment", from, to));
        return false;
    }

    /** Reports a condition that is not a Boolean, at the condition. */
    protected void checkBoolean(ValidationScope scope, Expression condition) {
        if (!scope.getErrors().isInvalid(condition) && condition.getType().getBasicType() != BasicType.BOOLEAN) {
            scope.getErrors().markInvalid(condition, I18nSupport.getLabel("invalid.boolean", condition.getType()));
        }
    }

    /** Emission is not built yet. */
    public void emit(Emitter emitter) {
        throw new UnsupportedOperationException("emission is not supported yet");
    }
}
