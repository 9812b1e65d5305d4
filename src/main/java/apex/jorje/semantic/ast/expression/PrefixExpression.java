/*
 * Prefix operator node whose operand is its only child; after the child validates, NOT yields
 * Boolean and every other operator keeps the operand's type.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.*;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfos;

import java.util.List;

public class PrefixExpression extends Expression {
    /**
     * Read by validate to choose the result type and exposed to other code through getOp.
     */
    private final PrefixOp op;

    public PrefixExpression(AstNode definingNode, Expr.PrefixExpr expr) {
        super(definingNode, expr.loc, List.of(expr.expr));
        this.op = expr.op;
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
            // Example: NOT on any operand types as Boolean, while another prefix operator on an
            // Integer operand types as Integer.
            setType(op == PrefixOp.NOT ? TypeInfos.BOOLEAN : children.get(0).getType());
        }
    }

    public PrefixOp getOp() {
        return op;
    }
}
