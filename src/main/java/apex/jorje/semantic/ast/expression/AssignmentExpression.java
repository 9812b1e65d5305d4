/*
 * Assignment node whose children are the target, then the value. The expression's type is the
 * target's type, and the value is checked for assignability only for plain =, not for compound
 * operators.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.*;
import apex.jorje.semantic.ast.*;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;

import java.util.List;

public class AssignmentExpression extends Expression {
    private final AssignmentOp op;

    public AssignmentExpression(AstNode definingNode, Expr.AssignmentExpr expr) {
        // Only the right side is built by the base constructor; the target needs this as its
        // parent, so it is built afterwards.
        super(definingNode, expr.loc, List.of(expr.right));
        this.op = expr.op;
        // Rebuilds the list so the target is first and the already-built value second, matching
        // getLeft and getRight.
        this.children = List.of(AstNodes.get().createAssignmentTarget(this, expr.left), children.get(0));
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
        TypeInfo target = getLeft().getType();
        // The type is set before the assignability check, so a failed check still leaves the
        // target type on this node.
        setType(target);
        // Compound forms such as += skip the check entirely.
        if (op == AssignmentOp.EQUALS) {
            checkAssignable(scope, target, getRight());
        }
    }

    public AssignmentOp getOp() {
        return op;
    }

    public Expression getLeft() {
        return children.get(0);
    }

    public Expression getRight() {
        return children.get(1);
    }
}
