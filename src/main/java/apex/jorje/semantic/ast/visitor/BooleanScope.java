/*
 * Carries one boolean through a visitor walk: evaluate seeds it with initial, lets the visitor
 * change it while traversing the node, then returns whatever value remains.
 */
package apex.jorje.semantic.ast.visitor;

import apex.jorje.semantic.ast.AstNode;

public final class BooleanScope extends Scope {
    private boolean value;

    public void setValue(boolean value) {
        this.value = value;
    }

    public static boolean evaluate(AstNode node, AstVisitor<BooleanScope> visitor, boolean initial) {
        BooleanScope scope = new BooleanScope();
        scope.value = initial;
        node.traverse(visitor, scope);
        return scope.value;
    }
}
