package apex.jorje.semantic.symbol.resolver;

import apex.common.base.Result;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.expression.IdentifierContext;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;

import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.stream.IntStream;

/** Resolves type names and method calls against the workspace's types and the built-in ones. */
public class SymbolResolver {
    private final Map<String, TypeInfo> workspaceTypes;

    /** The workspace types are keyed by lower-case name. */
    public SymbolResolver(Map<String, TypeInfo> workspaceTypes) {
        this.workspaceTypes = workspaceTypes;
    }

    /** Java type references stay unresolved: Java interop is outside the accepted language. */
    public TypeInfo lookupTypeInfo(TypeInfo referencingType, TypeRef typeRef) {
        return typeRef instanceof TypeRef.JavaTypeRef ? TypeInfo.unresolved(typeRef.toString())
            : TypeInfos.resolve(String.valueOf(typeRef), this::lookupName);
    }

    /** A workspace type by name, ignoring case, else a built-in one; null when neither exists. */
    public TypeInfo lookupName(String name) {
        TypeInfo type = workspaceTypes.get(name.toLowerCase());
        return type != null ? type : TypeInfos.get(name);
    }

    /**
     * Finds the method of the given name whose parameters take the argument types, preferring an
     * exact match. Methods are inherited, constructors are not. Through a type name (STATIC) only
     * static methods match, through an object (OBJECT) only instance methods.
     */
    public Result<MethodInfo> lookupMethodInfo(TypeInfo referencingType, IdentifierContext context, TypeInfo type,
            String name, List<TypeInfo> parameterTypes) {
        boolean constructor = "<init>".equals(name);
        for (BiPredicate<TypeInfo, TypeInfo> matches
                : List.<BiPredicate<TypeInfo, TypeInfo>>of(TypeInfoEquivalence::isEquivalent, TypeInfoEquivalence::isAssignable)) {
            for (TypeInfo owner = type; owner != null; owner = constructor ? null : owner.parents().superType()) {
                for (MethodInfo method : owner.methods().getAll()) {
                    boolean isStatic = method.getModifiers().has(ModifierTypeInfos.STATIC);
                    List<TypeInfo> declared = method.getParameterTypes();
                    if (method.getName().equalsIgnoreCase(name) && method.isConstructor() == constructor
                            && declared.size() == parameterTypes.size()
                            && (context != IdentifierContext.STATIC || isStatic)
                            && (context != IdentifierContext.OBJECT || !isStatic)
                            && IntStream.range(0, declared.size()).allMatch(i -> matches.test(declared.get(i), parameterTypes.get(i)))) {
                        return Result.value(method);
                    }
                }
            }
        }
        return Result.error("No method " + name + " on " + type);
    }

    /** Nothing here restricts access beyond the visibility rules, which need only the resolver. */
    public SymbolResolver getAccessEvaluator() {
        return this;
    }
}
