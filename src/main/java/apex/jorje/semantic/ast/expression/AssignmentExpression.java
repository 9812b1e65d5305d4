package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.AssignmentOp;
import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.services.I18nSupport;

import com.google.common.collect.ImmutableList;

/** left = right, or a compound assignment: += on a String concatenates, the others take numbers. */
public class AssignmentExpression extends Expression {
    private final Location loc;
    private final Expression left;
    private final AssignmentOp op;
    private final Expression right;

    public AssignmentExpression(AstNode definingNode, Expr.AssignmentExpr expr) {
        super(definingNode);
        this.loc = expr.loc;
        this.left = AstNodes.get().createAssignmentTarget(this, expr.left);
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
        TypeInfo target = left.getType();
        setType(target);
        if (op == AssignmentOp.EQUALS) {
            checkAssignable(scope, target, right);
        } else if (!(op == AssignmentOp.ADDITION_EQUALS && target.getBasicType() == BasicType.STRING)
                && (target.getBasicType().numericRank() == 0 || right.getType().getBasicType().numericRank() == 0)) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.numeric.arguments", target, right.getType()));
        }
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    public AssignmentOp getOp() {
        return op;
    }

    public Expression getLeft() {
        return left;
    }

    public Expression getRight() {
        return right;
    }
}
