package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.BooleanOp;
import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.services.I18nSupport;

import com.google.common.collect.ImmutableList;

/**
 * A comparison or logical operator. && and || take Booleans, < > <= >= take two numbers or two
 * strings, and equality takes types of which one is assignable to the other.
 */
public class BooleanExpression extends Expression {
    private final Location loc;
    private final Expression left;
    private final BooleanOp op;
    private final Expression right;

    public BooleanExpression(AstNode definingNode, Expr.BooleanExpr expr) {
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
        setType(TypeInfos.BOOLEAN);
        if (!validateChildren(symbols, scope, ImmutableList.of(left, right))) {
            return;
        }
        if (op == BooleanOp.AND || op == BooleanOp.OR) {
            checkBoolean(scope, left);
            checkBoolean(scope, right);
            return;
        }
        TypeInfo l = left.getType();
        TypeInfo r = right.getType();
        boolean compatible;
        switch (op) {
            case LESS_THAN: case GREATER_THAN: case LESS_THAN_EQUAL: case GREATER_THAN_EQUAL:
                compatible = l.getBasicType().numericRank() > 0 && r.getBasicType().numericRank() > 0
                    || isText(l) && isText(r);
                break;
            default:
                compatible = TypeInfoEquivalence.isAssignable(l, r) || TypeInfoEquivalence.isAssignable(r, l);
        }
        if (!compatible) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("incompatible.comparison", l, r));
        }
    }

    private static boolean isText(TypeInfo type) {
        return type.getBasicType() == BasicType.STRING || type.getBasicType() == BasicType.ID;
    }

    @Override
    public Location getLoc() {
        return loc;
    }
}
