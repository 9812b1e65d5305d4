/*
 * Postfix operator node whose operand is its only child; once the children validate, the node
 * takes the operand's type, and the operator itself is not stored.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;

import java.util.List;

public class PostfixExpression extends Expression {
    public PostfixExpression(AstNode definingNode, Expr.PostfixExpr expr) {
        super(definingNode, expr.loc, List.of(expr.expr));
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
            // Index 0 exists because the constructor builds a one-element child list.
            setType(children.get(0).getType());
        }
    }
}
