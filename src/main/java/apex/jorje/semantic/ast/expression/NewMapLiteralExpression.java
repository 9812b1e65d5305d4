package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.NewObject;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;

import java.util.stream.Collectors;
import java.util.stream.Stream;

/** new Map<K, V>{k => v}; the values alternate between keys and values. */
public class NewMapLiteralExpression extends NewCollectionExpression {
    public NewMapLiteralExpression(AstNode definingNode, Expr.NewExpr expr, NewObject.NewMapLiteral x) {
        super(definingNode, expr, x.type,
            x.pairs.stream().flatMap(pair -> Stream.of(pair.key, pair.value)).collect(Collectors.toList()), true);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            values.forEach(value -> value.traverse(visitor, scope));
        }
        visitor.visitEnd(this, scope);
    }
}
