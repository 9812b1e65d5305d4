/*
 * Describes one method or constructor of a type: owner, name, location, modifiers, parameters and
 * return type. Parameter types are derived from the parameters on each call and feed both the
 * readable signature and the AsmMethod reference, whose descriptor is that same signature text.
 */
package apex.jorje.semantic.symbol.member.method;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.member.Parameter;
import apex.jorje.semantic.bcl.AsmMethod;
import apex.jorje.semantic.symbol.member.MemberType;
import apex.jorje.semantic.symbol.member.method.signature.SignatureUtil;
import apex.jorje.semantic.symbol.type.*;

import com.google.common.collect.ImmutableList;

import java.util.List;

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
        // Copied into an ImmutableList, so later changes to the caller's list do not reach this
        // method; ImmutableList rejects null elements.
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
        // A new immutable list in parameter order is built on every call.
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

    public String getSignature() {
        // Example: return type Integer, name add and parameters Integer and Long give Integer
        // add(Integer, Long).
        return SignatureUtil.signature(returnType, name, getParameterTypes());
    }

    public MethodInfo getEmitSignature() {
        return this;
    }

    public AsmMethod getAsmMethod() {
        // Builds a new AsmMethod on each call.
        return getAsmMethodBuilder();
    }

    public AsmMethod getAsmMethodBuilder() {
        // Dots in the owner's name become slashes, so an owner named a.B gives a/B.
        return new AsmMethod(definingType.getBytecodeName(), name, getSignature());
    }
}
