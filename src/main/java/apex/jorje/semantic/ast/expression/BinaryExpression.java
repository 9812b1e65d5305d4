/*
 * Binary arithmetic or concatenation. Addition with a String on either side gives String;
 * otherwise both operands need a nonzero numeric rank, and the operand type with the higher rank
 * becomes the result.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.*;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;
import apex.jorje.services.I18nSupport;

import java.util.List;

public class BinaryExpression extends Expression {
    private final BinaryOp op;

    public BinaryExpression(AstNode definingNode, Expr.BinaryExpr expr) {
        super(definingNode, expr.loc, List.of(expr.left, expr.right));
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
        if (!validateChildren(symbols, scope, children)) {
            return;
        }
        TypeInfo l = getLeft().getType();
        TypeInfo r = children.get(1).getType();
        // Example: "a" + 1 and 1 + "a" both give String; the concatenation case applies only to
        // addition.
        if (op == BinaryOp.ADDITION && (l.getBasicType() == BasicType.STRING || r.getBasicType() == BasicType.STRING)) {
            setType(TypeInfos.STRING);
        } else if (l.getBasicType().numericRank() == 0 || r.getBasicType().numericRank() == 0) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.numeric.arguments", l, r));
        } else {
            // On equal ranks the left operand's type wins; otherwise the type with the greater
            // rank.
            setType(l.getBasicType().numericRank() >= r.getBasicType().numericRank() ? l : r);
        }
    }

    public Expression getLeft() {
        return children.get(0);
    }
}
