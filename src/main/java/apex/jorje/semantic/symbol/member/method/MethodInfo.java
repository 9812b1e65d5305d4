package apex.jorje.semantic.symbol.member.method;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.member.Parameter;
import apex.jorje.semantic.bcl.AsmMethod;
import apex.jorje.semantic.symbol.member.MemberType;
import apex.jorje.semantic.symbol.member.method.signature.Signature;
import apex.jorje.semantic.symbol.type.*;

import com.google.common.collect.ImmutableList;

import java.util.List;

/** A method or constructor of a type. A constructor is named "<init>" and returns void. */
public final class MethodInfo {
    private final TypeInfo definingType;
    private final String name;
    private final Location loc;
    private final ModifierGroup modifiers;
    private final List<Parameter> parameters;
    private final TypeInfo returnType;
    private final boolean constructor;

    public MethodInfo(TypeInfo definingType, String name, Location loc, ModifierGroup modifiers,
            List<Parameter> parameters, TypeInfo returnType, boolean constructor) {
        this.definingType = definingType;
        this.name = name;
        this.loc = loc;
        this.modifiers = modifiers;
        this.parameters = ImmutableList.copyOf(parameters);
        this.returnType = returnType;
        this.constructor = constructor;
    }

    public TypeInfo getDefiningType() {
        return definingType;
    }

    public String getName() {
        return name;
    }

    public Location getLoc() {
        return loc;
    }

    public ModifierGroup getModifiers() {
        return modifiers;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public List<TypeInfo> getParameterTypes() {
        return parameters.stream().map(Parameter::getType).collect(ImmutableList.toImmutableList());
    }

    public TypeInfo getReturnType() {
        return returnType;
    }

    public boolean isConstructor() {
        return constructor;
    }

    public MemberType getMemberType() {
        return constructor ? MemberType.CONSTRUCTOR : MemberType.METHOD;
    }

    public Signature getSignature() {
        return new Signature(returnType, name, getParameterTypes());
    }

    public Signature getEmitSignature() {
        return getSignature();
    }

    public AsmMethod getAsmMethod() {
        return getAsmMethodBuilder().build();
    }

    public AsmMethod.Builder getAsmMethodBuilder() {
        return AsmMethod.builder(definingType.getBytecodeName(), name, getSignature().toString());
    }
}
