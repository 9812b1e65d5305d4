/*
 * Set literal node: it forwards the declared type and values to the shared collection base;
 * children are entered only when visit returns true, and visitEnd always runs.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.*;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;

public class NewSetLiteralExpression extends NewCollectionExpression {
    public NewSetLiteralExpression(AstNode definingNode, Expr.NewExpr expr, NewObject.NewSetLiteral x) {
        super(definingNode, expr, x.type, x.values);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseChildren(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }
}
