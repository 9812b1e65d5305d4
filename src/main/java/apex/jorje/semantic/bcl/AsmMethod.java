package apex.jorje.semantic.bcl;

/** A method as emitted code calls it: the owning type, the method name and its descriptor. */
public final class AsmMethod {
    private final String definingTypeName;
    private final String name;
    private final String descriptor;

    private AsmMethod(String definingTypeName, String name, String descriptor) {
        this.definingTypeName = definingTypeName;
        this.name = name;
        this.descriptor = descriptor;
    }

    public static Builder builder(String definingTypeName, String name, String descriptor) {
        return new Builder(definingTypeName, name, descriptor);
    }

    @Override
    public String toString() {
        return definingTypeName + "." + name + " " + descriptor;
    }

    public static final class Builder {
        private String definingTypeName;
        private final String name;
        private final String descriptor;

        private Builder(String definingTypeName, String name, String descriptor) {
            this.definingTypeName = definingTypeName;
            this.name = name;
            this.descriptor = descriptor;
        }

        public Builder setDefiningTypeName(String definingTypeName) {
            this.definingTypeName = definingTypeName;
            return this;
        }

        public AsmMethod build() {
            return new AsmMethod(definingTypeName, name, descriptor);
        }
    }
}
