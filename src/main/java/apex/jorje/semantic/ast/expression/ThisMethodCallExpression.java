/*
 * Models an explicit this(...) call that delegates to another constructor of the same type.
 * validate checks the arguments, resolves the "<init>" overload of the defining type that matches
 * their types, and requires the call to be the first, top-level statement of a constructor before
 * setting the expression type. No separate visibility check runs, because the target constructor
 * belongs to the same type. The resolved constructor is kept in method for emit, which loads this,
 * pushes the converted arguments and invokes it.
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
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.services.I18nSupport;

import java.util.List;
import java.util.Optional;

public class ThisMethodCallExpression extends Expression {
    private final Location loc;
    private final List<Expression> parameters;

    /**
     * Empty until the lookup succeeds; emit calls get on it, so emitting an unvalidated or failed
     * call would throw.
     */
    private Optional<MethodInfo> method;

    public ThisMethodCallExpression(AstNode definingNode, Expr.ThisMethodCallExpr expr) {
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
    public void validate(final SymbolResolver symbols, final ValidationScope scope) {
        final List<TypeInfo> parameterTypes = ConstructorValidator.validateParametersAndGetTypes(symbols, scope, parameters);

        // An invalid argument marks the call invalid without its own message, so no lookup runs on
        // incomplete types.
        if (scope.getErrors().isInvalid(parameters)) {
            scope.getErrors().markInvalid(this);
            return;
        }

        final TypeInfo type = getDefiningType();

        // The lookup targets the defining type itself, so any of its constructor overloads whose
        // parameters accept the argument types can be chosen.
        final Result<MethodInfo> result =
                symbols.lookupMethodInfo(getDefiningType(), IdentifierContext.OBJECT, type, "<init>", parameterTypes);

        if (scope.getErrors().addIfError(this, result,
            I18nSupplierWithMethodSignature.create("invalid.constructor", null, "<init>", TypeInfos.VOID, parameterTypes))) {
            return;
        }

        method = Optional.of(result.get());

        // The call is accepted only as the first statement in a constructor body and not nested in
        // another expression. For example, this(1) placed after another statement, or used as an
        // argument, is reported as an invalid this call.
        if (scope.isOutsideMethod() || !scope.getMethod().isConstructor() || !scope.isFirstStatementInBlock() || !isTopLevel()) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.this.call"));
            return;
        }

        setType(method.get().getReturnType());
    }

    @Override
    public void emit(final Emitter emitter) {
        // 25 = ALOAD: load "this"
        emitter.emitVar(loc, 25, 0);
        // Each argument is converted from its static type to the matching declared parameter type
        // right after it is pushed.
        for (final Pair<Expression, TypeInfo> pair :
                EqualPairIterator.iterable(parameters, method.get().getParameterTypes())) {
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
