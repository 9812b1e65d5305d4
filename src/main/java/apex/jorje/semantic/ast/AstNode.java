/*
 * Base of the semantic tree. Each node keeps the node that created it, and getDefiningType climbs
 * that chain until a node that overrides it, such as a class node, answers with its type.
 * Subclasses supply location, visitor traversal and validation; the protected helpers share the
 * validation steps that record errors in the ValidationScope and mark this node invalid.
 */
package apex.jorje.semantic.ast;

import apex.jorje.data.Location;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.expression.*;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;
import apex.jorje.semantic.symbol.visibility.Visibility;
import apex.jorje.services.I18nSupport;

import java.util.List;

public abstract class AstNode {
    private final AstNode definingNode;

    protected AstNode(AstNode definingNode) {
        this.definingNode = definingNode;
    }

    public AstNode getDefiningNode() {
        return definingNode;
    }

    /**
     * Recursive: the chain of defining nodes must end at a node that overrides this method, since
     * the base version calls through definingNode.
     */
    public TypeInfo getDefiningType() {
        return definingNode.getDefiningType();
    }

    public abstract Location getLoc();

    public abstract <T extends Scope> void traverse(AstVisitor<T> visitor, T scope);

    public abstract void validate(SymbolResolver symbols, ValidationScope scope);

    public void emit(Emitter emitter) {
        throw new UnsupportedOperationException("emission is not supported yet");
    }

    /**
     * Every child is validated even after one fails, so each reports its own errors; only
     * afterwards is this node marked invalid if any child is. Callers use the false result to skip
     * type computation.
     */
    protected boolean validateChildren(SymbolResolver symbols, ValidationScope scope, List<? extends AstNode> children) {
        children.forEach(child -> child.validate(symbols, scope));
        if (scope.getErrors().isInvalid(children)) {
            scope.getErrors().markInvalid(this);
            return false;
        }
        return true;
    }

    /**
     * Returns null in both failure cases, after recording the reason on this node: first when the
     * reference does not resolve, then when the resolved type is not visible from the defining
     * type, with test-method context and generic arguments taken into account.
     */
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

    protected boolean checkAssignable(ValidationScope scope, TypeInfo to, Expression value) {
        TypeInfo from = value.getType();
        // Besides ordinary assignability, a SOQL expression also fits when its first type argument
        // equals the target: a query typed List<T> may be assigned to a T. That branch assumes a
        // SOQL type has at least one type argument.
        boolean fits = TypeInfoEquivalence.isAssignable(to, from)
            || value instanceof SoqlExpression && TypeInfoEquivalence.isEquivalent(to, from.getTypeArguments().get(0));
        if (!fits) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("illegal.assignment", from, to));
        }
        return fits;
    }
}
