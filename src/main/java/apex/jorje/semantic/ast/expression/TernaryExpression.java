/*
 * Conditional node whose children are the condition, the true branch and the false branch. Once
 * they validate, the type is the true branch's type when TypeInfoEquivalence.isAssignable accepts
 * (true type, false type), and the false branch's type otherwise.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;

import java.util.List;

public class TernaryExpression extends Expression {
    public TernaryExpression(AstNode definingNode, Expr.TernaryExpr expr) {
        super(definingNode, expr.loc, List.of(expr.condition, expr.trueExpr, expr.falseExpr));
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseChildren(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        if (validateChildren(symbols, scope, children)) {
            TypeInfo a = children.get(1).getType();
            // Only indexes 1 and 2 feed the result; the condition at index 0 is validated but its
            // type plays no part here.
            setType(TypeInfoEquivalence.isAssignable(a, children.get(2).getType()) ? a : children.get(2).getType());
        }
    }
}
