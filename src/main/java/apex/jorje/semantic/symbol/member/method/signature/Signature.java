package apex.jorje.semantic.symbol.member.method.signature;

import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

/** A method's return type, name and parameter types; the string form reads "Integer count(String)". */
public final class Signature {
    private final TypeInfo returnType;
    private final String name;
    private final List<TypeInfo> parameterTypes;

    public Signature(TypeInfo returnType, String name, List<TypeInfo> parameterTypes) {
        this.returnType = returnType;
        this.name = name;
        this.parameterTypes = parameterTypes;
    }

    public List<TypeInfo> getParameterTypes() {
        return parameterTypes;
    }

    @Override
    public String toString() {
        return returnType + " " + name + "(" + SignatureUtil.parameterTypesToString(parameterTypes) + ")";
    }
}
