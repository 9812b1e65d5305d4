package apex.jorje.semantic.compiler;

/** The namespace of a workspace's code; empty when it has none. */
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
