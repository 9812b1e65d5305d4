/*
 * Literal node; its type is chosen from the literal kind during validation.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.*;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfos;

import java.util.List;

public class LiteralExpression extends Expression {
    private final Expr.LiteralExpr expr;

    public LiteralExpression(AstNode definingNode, Expr.LiteralExpr expr) {
        super(definingNode, expr.loc, List.of());
        this.expr = expr;
    }

    public LiteralType getLiteralType() {
        return expr.type;
    }

    public Object getLiteral() {
        return expr.literal;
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
        // TRUE and FALSE both map to Boolean; any other literal kind looks up the type named by
        // its enum constant's name.
        setType(TypeInfos.get(expr.type == LiteralType.TRUE || expr.type == LiteralType.FALSE ? "Boolean" : expr.type.name()));
    }
}
