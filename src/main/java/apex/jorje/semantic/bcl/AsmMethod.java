package apex.jorje.semantic.bcl;

/** A method as emitted code calls it: its owning type, name and descriptor. */
public final class AsmMethod {
    private final String definingTypeName;
    private final String name;
    private final String descriptor;

    public AsmMethod(String definingTypeName, String name, String descriptor) {
        this.definingTypeName = definingTypeName;
        this.name = name;
        this.descriptor = descriptor;
    }

    /** The same method on another owning type. */
    public AsmMethod setDefiningTypeName(String definingTypeName) {
        return new AsmMethod(definingTypeName, name, descriptor);
    }

    public AsmMethod build() {
        return this;
    }

    @Override
    public String toString() {
        return definingTypeName + "." + name + " " + descriptor;
    }
}
