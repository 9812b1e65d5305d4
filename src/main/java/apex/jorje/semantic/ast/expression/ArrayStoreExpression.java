/*
 * Marks an indexed expression used as an assignment target; it validates exactly like a read and
 * differs only in the node class visitors see.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;

public class ArrayStoreExpression extends ArrayLoadExpression {
    public ArrayStoreExpression(AstNode definingNode, Expr.ArrayExpr expr) {
        super(definingNode, expr);
    }

    /**
     * Java chooses the visit overload by the static type of this, so repeating the body here lets
     * a visitor tell a store target from a load.
     */
    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseChildren(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }
}
