package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.BinaryOp;
import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.services.I18nSupport;

import com.google.common.collect.ImmutableList;

/** Arithmetic. Adding a String to anything concatenates; otherwise both sides are numbers. */
public class BinaryExpression extends Expression {
    private final Location loc;
    private final Expression left;
    private final BinaryOp op;
    private final Expression right;

    public BinaryExpression(AstNode definingNode, Expr.BinaryExpr expr) {
        super(definingNode);
        this.loc = expr.loc;
        this.left = AstNodes.get().createExpression(this, expr.left);
        this.op = expr.op;
        this.right = AstNodes.get().createExpression(this, expr.right);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            left.traverse(visitor, scope);
            right.traverse(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        if (!validateChildren(symbols, scope, ImmutableList.of(left, right))) {
            return;
        }
        TypeInfo l = left.getType();
        TypeInfo r = right.getType();
        if (op == BinaryOp.ADDITION && (l.getBasicType() == BasicType.STRING || r.getBasicType() == BasicType.STRING)) {
            setType(TypeInfos.STRING);
        } else if (l.getBasicType().numericRank() == 0 || r.getBasicType().numericRank() == 0) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.numeric.arguments", l, r));
        } else {
            setType(l.getBasicType().numericRank() >= r.getBasicType().numericRank() ? l : r);
        }
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    public Expression getLeft() {
        return left;
    }

    public Expression getRight() {
        return right;
    }
}
