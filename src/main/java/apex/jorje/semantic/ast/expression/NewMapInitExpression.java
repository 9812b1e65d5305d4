package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.NewObject;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

/** new Map<K, V>(args) */
public class NewMapInitExpression extends NewCollectionExpression {
    public NewMapInitExpression(AstNode definingNode, Expr.NewExpr expr, NewObject.NewMapInit x) {
        super(definingNode, expr, x.type, x.inputParameters, false);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            values.forEach(value -> value.traverse(visitor, scope));
        }
        visitor.visitEnd(this, scope);
    }
}
