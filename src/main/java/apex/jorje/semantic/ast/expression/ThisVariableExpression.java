/*
 * Node for the this keyword: it has no children and types itself as the class that defines it,
 * without consulting the symbol resolver or the scope.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;

import java.util.List;

public class ThisVariableExpression extends Expression {
    public ThisVariableExpression(AstNode definingNode, Expr.ThisVariableExpr expr) {
        super(definingNode, expr.loc, List.of());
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
        // A type is set on every call, and no error is ever marked here.
        setType(getDefiningType());
    }
}
