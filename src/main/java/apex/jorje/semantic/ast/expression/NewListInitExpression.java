package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.NewObject;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

/** new List<T>(args) */
public class NewListInitExpression extends NewCollectionExpression {
    public NewListInitExpression(AstNode definingNode, Expr.NewExpr expr, NewObject.NewListInit x) {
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
