/*
 * Models an explicit super(...) call inside a constructor. validate checks the arguments and
 * requires a real superclass other than the internal Apex object type. It then resolves the
 * superclass constructor matching the argument types, checks its visibility, and finally requires
 * the call to be the first, top-level statement of a constructor. Only when every check passes
 * does it set the expression type from the constructor. The resolved constructor is kept in
 * method, which emit reads, so emit relies on a successful validate. emit loads this, pushes each
 * argument converted to its parameter type and invokes the superclass constructor.
 */
package apex.jorje.semantic.ast.expression;

import apex.common.base.Result;
import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.TypeConversion;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.common.I18nSupplierWithMethodSignature;
import apex.jorje.semantic.common.iterator.EqualPairIterator;
import apex.jorje.semantic.common.iterator.Pair;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.visibility.MethodCallVisibility;
import apex.jorje.semantic.symbol.visibility.Visibility;
import apex.jorje.services.I18nSupport;

import java.util.List;
import java.util.Optional;

public class SuperMethodCallExpression extends Expression {
    private final Location loc;
    private final List<Expression> parameters;

    /**
     * Holds the resolved superclass constructor once lookup succeeds; it stays set even if a later
     * visibility or placement check fails.
     */
    private Optional<MethodInfo> method;

    public SuperMethodCallExpression(AstNode definingNode, Expr.SuperMethodCallExpr expr) {
        super(definingNode);
        this.loc = expr.loc;
        this.parameters = AstNodes.get().createExpressions(this, expr.inputParameters);
        this.method = Optional.empty();
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            for (Expression parameter : parameters) {
                parameter.traverse(visitor, scope);
            }
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        final List<TypeInfo> parameterTypes = ConstructorValidator.validateParametersAndGetTypes(symbols, scope, parameters);

        // Any invalid argument marks this call invalid with no message of its own, before the
        // superclass is inspected.
        if (scope.getErrors().isInvalid(parameters)) {
            scope.getErrors().markInvalid(this);
            return;
        }

        final TypeInfo type = getDefiningType();
        final TypeInfo superType = type.parents().superType();
        // A missing superclass and the implicit internal base object are treated alike, so there
        // is no explicit parent whose constructor could be called.
        if (superType == null || TypeInfoEquivalence.isEquivalent(superType, InternalTypeInfos.APEX_OBJECT)) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("no.super.type", type));
            return;
        }

        final Result<MethodInfo> result = symbols.lookupMethodInfo(getDefiningType(), IdentifierContext.OBJECT, superType, "<init>", parameterTypes);

        // On a failed lookup the message describes a void "<init>" taking the argument types.
        if (scope.getErrors().addIfError(this, result,
            I18nSupplierWithMethodSignature.create("invalid.constructor", null, "<init>", TypeInfos.VOID, parameterTypes))) {
            return;
        }

        method = Optional.of(result.get());

        final List<String> visibilityErrors = MethodCallVisibility.calculate(getDefiningType(), symbols.getAccessEvaluator(),
            Visibility.ReferencedFromTestMethod.fromBoolean(scope.isTestMethod()), method.get());

        if (!visibilityErrors.isEmpty()) {
            scope.getErrors().markInvalid(this, visibilityErrors);
            return;
        }

        // Placement is checked last, so a misplaced call with a valid constructor is reported as
        // an invalid super call. It must be inside a constructor, be its first statement in the
        // block and not be nested in another expression.
        if (scope.isOutsideMethod() || !scope.getMethod().isConstructor() || !scope.isFirstStatementInBlock() || !isTopLevel()) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.super.call"));
            return;
        }

        setType(method.get().getReturnType());
    }

    @Override
    public void emit(final Emitter emitter) {
        // 25 = ALOAD: load "this"
        emitter.emitVar(loc, 25, 0);
        // Each argument is paired with the constructor's declared parameter type and converted
        // after it is pushed, so the stack matches the invoked signature.
        for (final Pair<Expression, TypeInfo> pair : EqualPairIterator.iterable(parameters, method.get().getParameterTypes())) {
            pair.getLeft().emit(emitter);
            TypeConversion.emit(loc, emitter, pair.getLeft().getType(), pair.getRight());
        }
        emitter.emit(loc, method.get().getAsmMethod());
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    public int getNumParameters() {
        return parameters.size();
    }

    public Optional<MethodInfo> getMethod() {
        return method;
    }
}
