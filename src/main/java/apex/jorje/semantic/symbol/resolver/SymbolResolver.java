/*
 * Resolves type references and method calls against workspace classes, falling back to built-in
 * types. Type text goes through TypeInfos.resolve with lookupName as the name source, so generic
 * arguments resolve the same way. Method lookup walks the receiver's superclass chain, trying
 * exact matches before assignable ones.
 */
package apex.jorje.semantic.symbol.resolver;

import apex.common.base.Result;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.expression.IdentifierContext;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.type.*;

import java.util.*;
import java.util.function.BiPredicate;
import java.util.stream.IntStream;

public class SymbolResolver {
    private final Map<String, TypeInfo> workspaceTypes;

    public SymbolResolver(Map<String, TypeInfo> workspaceTypes) {
        this.workspaceTypes = workspaceTypes;
    }

    public TypeInfo lookupTypeInfo(TypeInfo referencingType, TypeRef typeRef) {
        // Java type references always come back as unresolved types named after the reference.
        return typeRef instanceof TypeRef.JavaTypeRef ? TypeInfo.unresolved(typeRef.toString())
            : TypeInfos.resolve(String.valueOf(typeRef), this::lookupName);
    }

    public TypeInfo lookupName(String name) {
        // Workspace classes shadow built-in types of the same name; keys are lowercased, so lookup
        // ignores case.
        TypeInfo type = workspaceTypes.get(name.toLowerCase());
        return type != null ? type : TypeInfos.get(name);
    }

    /** Exact parameter types win over assignable ones; a type name (STATIC) reaches static methods only. */
    public Result<MethodInfo> lookupMethodInfo(TypeInfo referencingType, IdentifierContext context, TypeInfo type,
            String name, List<TypeInfo> parameterTypes) {
        // The name <init> selects a constructor lookup.
        boolean constructor = "<init>".equals(name);
        for (BiPredicate<TypeInfo, TypeInfo> matches
                : List.<BiPredicate<TypeInfo, TypeInfo>>of(TypeInfoEquivalence::isEquivalent, TypeInfoEquivalence::isAssignable)) {
            // Constructors are searched on the given type only; methods climb superclasses, and
            // within a pass the first match in the nearest type wins.
            for (TypeInfo owner = type; owner != null; owner = constructor ? null : owner.parents().superType()) {
                for (MethodInfo method : owner.methods()) {
                    boolean isStatic = method.getModifiers().has(ModifierTypeInfos.STATIC);
                    List<TypeInfo> declared = method.getParameterTypes();
                    // A candidate must agree on name ignoring case, constructor flag and arity; a
                    // STATIC context needs a static method and an OBJECT context a non-static one.
                    // An Integer argument matches a Long parameter only in the second, assignable
                    // pass.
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
        // Failure yields an error Result rather than throwing.
        return Result.error("No method " + name + " on " + type);
    }

    public SymbolResolver getAccessEvaluator() {
        return this;
    }
}
