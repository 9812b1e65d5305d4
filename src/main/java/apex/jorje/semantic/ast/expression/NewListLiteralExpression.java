/*
 * List literal node: it forwards the literal's declared type and values to the shared collection
 * base, and it enters its children only when the visitor's visit returns true, while visitEnd runs
 * either way.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.*;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;

public class NewListLiteralExpression extends NewCollectionExpression {
    public NewListLiteralExpression(AstNode definingNode, Expr.NewExpr expr, NewObject.NewListLiteral x) {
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
