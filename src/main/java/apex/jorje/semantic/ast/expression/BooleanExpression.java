/*
 * Logical combination of two operands, always typed Boolean.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;
import apex.jorje.services.I18nSupport;

import java.util.List;

public class BooleanExpression extends Expression {
    public BooleanExpression(AstNode definingNode, Expr.BooleanExpr expr) {
        super(definingNode, expr.loc, List.of(expr.left, expr.right));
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
        // Set first, so the node is Boolean even when an operand is invalid; operand types
        // themselves are not checked here, and an invalid operand still marks this node invalid.
        setType(TypeInfos.BOOLEAN);
        validateChildren(symbols, scope, children);
    }
}
