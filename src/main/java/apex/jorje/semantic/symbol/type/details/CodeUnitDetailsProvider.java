/*
 * A code unit counts as user-sourced exactly when its details are non-null.
 */
package apex.jorje.semantic.symbol.type.details;

public final class CodeUnitDetailsProvider {
    private CodeUnitDetailsProvider() {}

    public static boolean isUserSourced(CodeUnitDetails details) {
        return details != null;
    }
}
