/*
 * Immutable reference to a method by owning type, name and descriptor, printed as owner.name
 * descriptor.
 */
package apex.jorje.semantic.bcl;

public final class AsmMethod {
    private final String definingTypeName;
    private final String name;
    private final String descriptor;

    public AsmMethod(String definingTypeName, String name, String descriptor) {
        this.definingTypeName = definingTypeName;
        this.name = name;
        this.descriptor = descriptor;
    }

    public AsmMethod setDefiningTypeName(String definingTypeName) {
        // Returns a new copy with another owner rather than changing this one; build returns this
        // as is.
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
