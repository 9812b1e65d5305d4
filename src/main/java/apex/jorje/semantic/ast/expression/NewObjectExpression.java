/*
 * Models a `new T(args)` expression and turns it into bytecode. validate resolves the type
 * reference and rejects types that are unresolved, not visible, abstract or equivalent to Object.
 * It then dispatches on the kind of type. Ordinary types get argument validation, a lookup of the
 * matching "<init>" constructor, and visibility and API-version checks; SObject and VF component
 * types only accept an empty argument list. validate stores the resolved type and constructor in
 * fields that emit later reads, so emit relies on a prior successful validate. emit dispatches on
 * the type kind again and leaves the new instance on the stack only when the surrounding
 * expression uses it.
 */
package apex.jorje.semantic.ast.expression;

import apex.common.base.Result;
import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.NewObject;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.TypeConversion;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.bcl.AsmMethod;
import apex.jorje.semantic.bcl.ObjectEmitMethods;
import apex.jorje.semantic.bcl.SObjectEmitMethods;
import apex.jorje.semantic.common.I18nSupplier;
import apex.jorje.semantic.common.StandardI18nSupplier;
import apex.jorje.semantic.common.iterator.EqualPairIterator;
import apex.jorje.semantic.common.iterator.Pair;
import apex.jorje.semantic.exception.Errors;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.method.signature.SignatureUtil;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.JavaTypeInfo;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.SObjectTypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.UnresolvedErrorCalculator;
import apex.jorje.semantic.symbol.type.VfComponentTypeInfo;
import apex.jorje.semantic.symbol.type.common.GenericTypeInfoUtil;
import apex.jorje.semantic.symbol.type.visitor.TypeInfoVisitor;
import apex.jorje.semantic.symbol.visibility.MethodCallVisibility;
import apex.jorje.semantic.symbol.visibility.Visibility;
import apex.jorje.semantic.symbol.visibility.VisibleApiVersionUtil;
import apex.jorje.services.I18nSupport;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Optional;

public class NewObjectExpression extends Expression {
    private final Location loc;
    private final TypeRef typeRef;
    private final List<Expression> parameters;

    /**
     * Resolved type of the created object, set by validate and read by emit; it stays null if
     * validate returns before the lookup.
     */
    private TypeInfo type;
    /**
     * Empty until validate finds a constructor for an ordinary or Java type; it stays empty for
     * SObject and VF component types, whose emit paths never read it.
     */
    private Optional<MethodInfo> constructor;

    public NewObjectExpression(AstNode definingNode, Expr.NewExpr expr, NewObject.NewStandard x) {
        super(definingNode);
        this.loc = expr.loc;
        this.typeRef = x.type;
        this.parameters = AstNodes.get().createExpressions(this, x.inputParameters);
        this.constructor = Optional.empty();
    }

    public TypeRef getTypeRef() {
        return typeRef;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        // Arguments are traversed only when the visitor accepts this node, but visitEnd is always
        // called.
        if (visitor.visit(this, scope)) {
            for (Expression expression: parameters) {
                expression.traverse(visitor, scope);
            }
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(final SymbolResolver symbols, final ValidationScope scope) {
        final Errors errors = scope.getErrors();

        // With no type reference there is nothing to resolve, so the node is marked invalid
        // without a message.
        if (typeRef == null) {
            errors.markInvalid(this);
            return;
        }

        this.type = symbols.lookupTypeInfo(getDefiningType(), typeRef);

        // Unresolved types get their errors from UnresolvedErrorCalculator, and validation stops
        // before setType is reached.
        if (!type.isResolved()) {
            errors.markInvalid(this, UnresolvedErrorCalculator.getErrors(type));
            return;
        }

        if (!Visibility.isTypeVisible(symbols.getAccessEvaluator(), getDefiningType(), type,
                Visibility.ReferencedFromTestMethod.fromBoolean(scope.isTestMethod()), Visibility.CheckGenericTypeArguments.YES)) {
            errors.markInvalid(this, I18nSupport.getLabel("type.not.visible", type));
            return;
        }

        if (type.getModifiers().has(ModifierTypeInfos.ABSTRACT)) {
            errors.markInvalid(this, I18nSupport.getLabel("invalid.new.abstract", type));
            return;
        }

        // Object itself cannot be instantiated with new, even though it is neither abstract nor
        // unresolved.
        if (TypeInfoEquivalence.isEquivalent(TypeInfos.OBJECT, type)) {
            errors.markInvalid(this, I18nSupport.getLabel("type.not.constructable", type));
            return;
        }

        // The visitor picks the validation rules by type kind; any kind without an override falls
        // into _default.
        type.accept(new TypeInfoVisitor.Default<Void>() {
            @Override
            protected Void _default(TypeInfo type) {
                final ImmutableList.Builder<TypeInfo> parameterTypesBuilder = new ImmutableList.Builder<>();

                // Each argument is validated first so that its type is known, and the collected
                // types in order form the signature for the constructor lookup.
                for (Expression expression : parameters) {
                    expression.validate(symbols, scope);
                    parameterTypesBuilder.add(expression.getType());
                }

                final List<TypeInfo> parameterTypes = parameterTypesBuilder.build();

                // If any argument is already invalid, this node is marked invalid without a
                // message, and no constructor lookup runs that could only add a misleading second
                // error.
                if (errors.isInvalid(parameters)) {
                    errors.markInvalid(NewObjectExpression.this);
                    return null;
                }

                final Result<MethodInfo> result =
                    symbols.lookupMethodInfo(getDefiningType(), IdentifierContext.NONE, type, "<init>", parameterTypes);

                // The message depends on whether the type declares constructors at all: for
                // example, new Foo(1) on a type with constructors reports an unknown constructor
                // with the argument list, while a type with none reports it is not constructable.
                I18nSupplier provider = type.methods().hasConstructors() ?
                    StandardI18nSupplier.create(
                        "unknown.constructor",
                        type.toString(),
                        SignatureUtil.parameterTypesToString(parameterTypes)) :
                    StandardI18nSupplier.create(
                        "type.not.constructable",
                        type);

                if (errors.addIfError(NewObjectExpression.this, result, provider)) {
                    return null;
                }

                // The constructor is stored before the visibility checks, so it is present even
                // when a later check marks the node invalid.
                constructor = Optional.of(result.get());

                final List<String> visibilityErrors = MethodCallVisibility.calculate(getDefiningType(), symbols.getAccessEvaluator(),
                    Visibility.ReferencedFromTestMethod.fromBoolean(scope.isTestMethod()), constructor.get());

                if (!visibilityErrors.isEmpty()) {
                    errors.markInvalid(NewObjectExpression.this, visibilityErrors);
                    return null;
                }

                // The API-version check is the last step, so its error is recorded without an
                // early return.
                errors.addIfError(NewObjectExpression.this, getLoc(),
                        VisibleApiVersionUtil.checkApiVisible(symbols.getAccessEvaluator(), getDefiningType(),
                                constructor.get().getSignature().toString(),
                                constructor.get().getModifiers(), constructor.get().getMemberType()));
                return null;
            }

            // SObject and VF component types are created without constructor arguments; any
            // argument is reported as an error but not validated.
            private void validateComponents() {
                if (!parameters.isEmpty()) {
                    errors.markInvalid(NewObjectExpression.this, I18nSupport.getLabel("invalid.normal.constructor", NewObjectExpression.this.type));
                }
            }

            @Override
            public Void visit(SObjectTypeInfo type) {
                // AggregateResult is the one SObject type rejected here; validateComponents still
                // runs afterwards, so an argument error can be reported as well.
                if (TypeInfoEquivalence.isEquivalent(type, InternalTypeInfos.SOBJECT_AGGREGATE_RESULT)) {
                    errors.markInvalid(NewObjectExpression.this, I18nSupport.getLabel("sobject.not.constructable", type));
                }
                validateComponents();
                return null;
            }

            @Override
            public Void visit(VfComponentTypeInfo type) {
                validateComponents();
                return null;
            }
        });

        // Reached even when the visitor marked the node invalid, so the expression still carries
        // the target type in that case.
        setType(type);
    }

    // Opcodes used below: 187 = NEW, 89 = DUP, 87 = POP
    @Override
    public void emit(final Emitter emitter) {
        type.accept(new TypeInfoVisitor.Default<Void>() {

            // Shared by VF component types: NEW, DUP, then the generated no-argument constructor
            // consumes one copy, and POP drops the other when the value is unused.
            private void visitDynamicTypeInfo(TypeInfo type) {
                emitter.emitType(loc, 187, type);
                emitter.emit(loc, 89);
                emitter.emit(loc, ObjectEmitMethods.constructor(type));
                if (isTopLevel()) {
                    emitter.emit(loc, 87);
                }
            }

            @Override
            protected Void _default(TypeInfo type) {
                // The proxy table may return null, in which case the constructor's own method is
                // invoked directly.
                MethodInfo proxy = emitter.getProxyMethodTable().get(getLoc(), getDefiningType(), type, constructor.get());
                // For a generic type only its root type is instantiated, since bytecode has no
                // parameterized classes.
                emitter.emitType(loc, 187, GenericTypeInfoUtil.getRootType(type));
                // In this path DUP is skipped for a top-level statement, so the constructor call
                // consumes the only reference and no POP is needed afterwards.
                if (!isTopLevel()) {
                    emitter.emit(loc, 89);
                }
                // Arguments are paired with the constructor's emit-signature parameter types and
                // each value is converted from its static type to the declared parameter type.
                for (Pair<Expression, TypeInfo> pair :
                        EqualPairIterator.iterable(parameters, constructor.get().getEmitSignature().getParameterTypes())) {
                    pair.getLeft().emit(emitter);
                    TypeConversion.emit(loc, emitter, pair.getLeft().getType(), pair.getRight());
                }
                final AsmMethod asmMethod = (proxy != null) ? proxy.getAsmMethod() : constructor.get().getAsmMethod();
                emitter.emit(loc, asmMethod);
                return null;
            }

            @Override
            public Void visit(JavaTypeInfo type) {
                // The bytecode name gets the interop package prefix unless it already starts with
                // it, so a name such as a/B becomes the prefixed a/B and an already prefixed name
                // is left unchanged.
                String className = type.getBytecodeName().startsWith("com/salesforce/api/interop/")
                        ? type.getBytecodeName()
                        : "com/salesforce/api/interop/" + type.getBytecodeName();
                emitter.emitType(loc, 187, className);
                emitter.emit(loc, 89);
                for (Pair<Expression, TypeInfo> pair :
                        EqualPairIterator.iterable(parameters, constructor.get().getEmitSignature().getParameterTypes())) {
                    pair.getLeft().emit(emitter);
                }
                // The constructor reference is rebuilt with the prefixed class name so that the
                // invoked owner matches the class created by NEW.
                emitter.emit(loc, constructor.get().getAsmMethodBuilder().setDefiningTypeName(className).build());
                if (isTopLevel()) {
                    emitter.emit(loc, 87);
                }
                return null;
            }

            @Override
            public Void visit(SObjectTypeInfo type) {
                // After NEW, DUP and the no-argument constructor, a second DUP feeds
                // initializationCompleted, which consumes that copy and leaves one reference for
                // the caller or for the final POP.
                emitter.emitType(loc, 187, type);
                emitter.emit(loc, 89);
                emitter.emit(loc, ObjectEmitMethods.constructor(type));
                emitter.emit(loc, 89);
                emitter.emit(loc, SObjectEmitMethods.initializationCompleted(type));
                if (isTopLevel()) {
                    emitter.emit(loc, 87);
                }
                return null;
            }

            @Override
            public Void visit(VfComponentTypeInfo type) {
                visitDynamicTypeInfo(type);
                return null;
            }
        });
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    public String getMethodName() {
        // Returns the type reference as text, which is "null" when the reference is missing.
        return String.valueOf(typeRef);
    }

    public List<Expression> getParameters() {
        return parameters;
    }

    public Optional<MethodInfo> getConstructor() {
        return constructor;
    }
}
