/*
 * Decides type equality by name and assignability by a fixed sequence of rules.
 */
package apex.jorje.semantic.symbol.type;

public final class TypeInfoEquivalence {
    private TypeInfoEquivalence() {}

    public static boolean isEquivalent(TypeInfo a, TypeInfo b) {
        // Same object, or names equal ignoring case; null equals only null.
        return a == b || a != null && b != null && a.getApexName().equalsIgnoreCase(b.getApexName());
    }

    public static boolean isAssignable(TypeInfo to, TypeInfo from) {
        BasicType t = to.getBasicType();
        BasicType f = from.getBasicType();
        // Either side unresolved counts as assignable.
        if (!to.isResolved() || !from.isResolved()) {
            return true;
        }
        if (t == BasicType.VOID || f == BasicType.VOID) {
            return false;
        }
        if (f == BasicType.NULL || t == BasicType.OBJECT || isEquivalent(to, from)) {
            return true;
        }
        if (t.numericRank() > 0 && f.numericRank() > 0) {
            // Numbers only widen: Integer to Long is allowed, rank 1 ≤ 2, while Long to Integer is
            // not.
            return f.numericRank() <= t.numericRank();
        }
        if ((t == BasicType.STRING || t == BasicType.ID) && (f == BasicType.STRING || f == BasicType.ID)) {
            return true;
        }
        return isSubtype(from, to);
    }

    private static boolean isSubtype(TypeInfo from, TypeInfo to) {
        // Walks the superclass chain and every interface recursively, ending at a null supertype.
        return from != null && (isEquivalent(from, to) || isSubtype(from.parents().superType(), to)
            || from.parents().interfaces().stream().anyMatch(i -> isSubtype(i, to)));
    }
}
