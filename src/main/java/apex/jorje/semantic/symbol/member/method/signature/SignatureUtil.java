/*
 * Renders method signatures as readable text.
 */
package apex.jorje.semantic.symbol.member.method.signature;

import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;
import java.util.stream.Collectors;

public final class SignatureUtil {
    private SignatureUtil() {}

    public static String parameterTypesToString(List<TypeInfo> parameterTypes) {
        // Joins names with a comma and space; an empty list gives an empty string.
        return parameterTypes.stream().map(TypeInfo::getApexName).collect(Collectors.joining(", "));
    }

    public static String signature(TypeInfo returnType, String name, List<TypeInfo> parameterTypes) {
        // The return type prints through toString, which for TypeInfo is its Apex name.
        return returnType + " " + name + "(" + parameterTypesToString(parameterTypes) + ")";
    }
}
