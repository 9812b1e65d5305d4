/*
 * Holds a global namespace name; EMPTY is a shared instance built from an empty name.
 */
package apex.jorje.semantic.compiler;

public final class Namespace {
    public static final Namespace EMPTY = new Namespace("");

    private final String global;

    public Namespace(String global) {
        this.global = global;
    }

    public String getGlobal() {
        return global;
    }
}
