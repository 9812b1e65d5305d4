/*
 * Visitor over TypeInfo with one visit overload per subtype. Each subtype's accept calls
 * visitor.visit(this), so Java picks the overload from the static type of this. Default sends
 * every overload to _default, so a subclass overrides only the cases it treats differently.
 */
package apex.jorje.semantic.symbol.type.visitor;

import apex.jorje.semantic.symbol.type.*;

public interface TypeInfoVisitor<T> {
    T visit(TypeInfo type);

    T visit(SObjectTypeInfo type);

    T visit(JavaTypeInfo type);

    T visit(VfComponentTypeInfo type);

    abstract class Default<T> implements TypeInfoVisitor<T> {
        protected abstract T _default(TypeInfo type);

        @Override
        public T visit(TypeInfo type) {
            return _default(type);
        }

        @Override
        public T visit(SObjectTypeInfo type) {
            return _default(type);
        }

        @Override
        public T visit(JavaTypeInfo type) {
            return _default(type);
        }

        @Override
        public T visit(VfComponentTypeInfo type) {
            return _default(type);
        }
    }
}
