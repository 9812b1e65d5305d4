/*
 * Method call node. The children list holds the receiver first, then the arguments, so
 * getReferenceContext reads index 0 and getInputParameters the rest. Validation checks all
 * children, looks the method up by receiver type, name and argument types, stores the match, and
 * types the call with its return type when the match is visible from the calling type.
 */
package apex.jorje.semantic.ast.expression;

import apex.common.base.Result;
import apex.jorje.data.Identifier;
import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.*;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.common.I18nSupplierWithMethodSignature;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;
import apex.jorje.semantic.symbol.visibility.*;

import com.google.common.collect.ImmutableList;
import java.util.*;
import java.util.stream.Collectors;

public class MethodCallExpression extends Expression {
    private final Identifier nameUsed;
    /**
     * Set during validation, and only after all children validate; null before then.
     */
    private TypeInfo referenceType;
    /**
     * Filled once lookup succeeds, even if the visibility check later marks the call invalid.
     */
    private Optional<MethodInfo> method = Optional.empty();

    public MethodCallExpression(AstNode definingNode, Expr.MethodCallExpr expr) {
        // The base constructor builds only the arguments; the receiver is prepended below.
        super(definingNode, expr.loc, expr.inputParameters);
        this.nameUsed = expr.name;
        // Example: a.b.foo(1, x) gives [ReferenceExpression a.b, literal 1, variable x]; foo(1)
        // gives [EmptyReferenceExpression, literal 1].
        this.children = ImmutableList.<Expression>builder()
            .add(AstNodes.get().createReferenceContext(this, expr.dottedExpr)).addAll(children).build();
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
        // When the receiver or any argument is invalid, no lookup is attempted and the call stays
        // untyped.
        if (!validateChildren(symbols, scope, children)) {
            return;
        }
        Expression context = getReferenceContext();
        List<TypeInfo> types = getInputParameters().stream().map(Expression::getType).collect(Collectors.toList());
        // A call with no receiver is looked up on the calling type itself.
        referenceType = EmptyReferenceExpression.isEmptyReference(context) ? getDefiningType() : context.getType();
        // The receiver's identifier context goes to the lookup, e.g. NONE for a bare call.
        Result<MethodInfo> result = symbols.lookupMethodInfo(getDefiningType(), context.getContext(), referenceType,
            nameUsed.getValue(), types);
        // addIfError returns true when lookup failed, after recording a "method.does.not.exist"
        // message built from the receiver type, name and argument types.
        if (scope.getErrors().addIfError(this, result, I18nSupplierWithMethodSignature.create("method.does.not.exist",
                referenceType, nameUsed.getValue(), TypeInfos.VOID, types))) {
            return;
        }
        method = Optional.of(result.get());
        // Visibility is checked only after a match is found, taking test-method context into
        // account.
        List<String> errors = MethodCallVisibility.calculate(getDefiningType(), symbols.getAccessEvaluator(),
            Visibility.ReferencedFromTestMethod.fromBoolean(scope.isTestMethod()), result.get());
        // A visible match gives the call its return type; otherwise the errors are recorded and
        // the type stays unresolved.
        if (errors.isEmpty()) {
            setType(result.get().getReturnType());
        } else {
            scope.getErrors().markInvalid(this, errors);
        }
    }

    public TypeInfo getReferenceType() {
        return referenceType;
    }

    public Expression getReferenceContext() {
        return children.get(0);
    }

    /**
     * A view of the children list from index 1 to its end, empty for a call without arguments.
     */
    public List<Expression> getInputParameters() {
        return children.subList(1, children.size());
    }

    public Optional<MethodInfo> getMethod() {
        return method;
    }

    public String getMethodName() {
        return nameUsed.getValue();
    }

    public Identifier getNameUsed() {
        return nameUsed;
    }
}
