package apex.jorje.semantic.ast.expression;

import apex.common.base.Result;
import apex.jorje.data.Identifier;
import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.common.I18nSupplierWithMethodSignature;
import apex.jorje.semantic.exception.Errors;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.visibility.MethodCallVisibility;
import apex.jorje.semantic.symbol.visibility.Visibility;

import java.util.List;
import java.util.Optional;

/**
 * A method call. Without a reference context the method is looked up in the calling class,
 * through a type name among static methods, and otherwise on the type of the context's value.
 */
public class MethodCallExpression extends Expression {
    private final Location loc;
    private final Identifier nameUsed;
    private final Expression referenceContext;
    private final List<Expression> inputParameters;

    private TypeInfo referenceType;
    private Optional<MethodInfo> method = Optional.empty();

    public MethodCallExpression(AstNode definingNode, Expr.MethodCallExpr expr) {
        super(definingNode);
        this.loc = expr.loc;
        this.nameUsed = expr.name;
        this.referenceContext = AstNodes.get().createReferenceContext(this, expr.dottedExpr);
        this.inputParameters = AstNodes.get().createExpressions(this, expr.inputParameters);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            referenceContext.traverse(visitor, scope);
            for (Expression parameter : inputParameters) {
                parameter.traverse(visitor, scope);
            }
        }
        visitor.visitEnd(this, scope);
    }

    /** The reference type is set even when no method matches, so a quick fix can declare one there. */
    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        Errors errors = scope.getErrors();
        referenceContext.validate(symbols, scope);
        List<TypeInfo> parameterTypes = ConstructorValidator.validateParametersAndGetTypes(symbols, scope, inputParameters);
        if (errors.isInvalid(referenceContext) || errors.isInvalid(inputParameters)) {
            errors.markInvalid(this);
            return;
        }
        referenceType = EmptyReferenceExpression.isEmptyReference(referenceContext)
            ? getDefiningType() : referenceContext.getType();
        Result<MethodInfo> result = symbols.lookupMethodInfo(getDefiningType(), referenceContext.getContext(),
            referenceType, nameUsed.getValue(), parameterTypes);
        if (errors.addIfError(this, result, I18nSupplierWithMethodSignature.create("method.does.not.exist",
                referenceType, nameUsed.getValue(), TypeInfos.VOID, parameterTypes))) {
            return;
        }
        method = Optional.of(result.get());
        List<String> visibilityErrors = MethodCallVisibility.calculate(getDefiningType(), symbols.getAccessEvaluator(),
            Visibility.ReferencedFromTestMethod.fromBoolean(scope.isTestMethod()), method.get());
        if (!visibilityErrors.isEmpty()) {
            errors.markInvalid(this, visibilityErrors);
            return;
        }
        setType(method.get().getReturnType());
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    /** The type the method is looked up in; null until validation gets that far. */
    public TypeInfo getReferenceType() {
        return referenceType;
    }

    public Expression getReferenceContext() {
        return referenceContext;
    }

    public List<Expression> getInputParameters() {
        return inputParameters;
    }

    /** Empty when no method matches the call. */
    public Optional<MethodInfo> getMethod() {
        return method;
    }

    public String getMethodName() {
        return nameUsed.getValue();
    }

    /** The name as the call writes it. */
    public Identifier getNameUsed() {
        return nameUsed;
    }
}
