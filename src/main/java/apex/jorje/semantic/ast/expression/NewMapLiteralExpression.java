/*
 * Map literal node that flattens its pairs into one child list in key, value order, so pair i sits
 * at indexes 2i and 2i+1.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.*;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;

import java.util.stream.*;

public class NewMapLiteralExpression extends NewCollectionExpression {
    public NewMapLiteralExpression(AstNode definingNode, Expr.NewExpr expr, NewObject.NewMapLiteral x) {
        // Example: the pairs a=>1 and b=>2 become the children [a, 1, b, 2].
        super(definingNode, expr, x.type, x.pairs.stream().flatMap(pair -> Stream.of(pair.key, pair.value)).collect(Collectors.toList()));
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseChildren(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }
}
