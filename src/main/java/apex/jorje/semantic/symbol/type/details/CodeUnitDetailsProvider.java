package apex.jorje.semantic.symbol.type.details;

/** Tells workspace types from built-in ones. */
public final class CodeUnitDetailsProvider {
    private CodeUnitDetailsProvider() {}

    public static boolean isUserSourced(CodeUnitDetails details) {
        return details != null;
    }
}
