/*
 * Decides whether an expression takes part in a special assignment. It walks the expression's
 * defining node with a static visitor and collects the answer in a fresh per-call scope. That
 * scope holds the expression being asked about and a boolean. Each callback compares nodes to that
 * expression by identity and then overwrites or ORs the boolean, so the last matching node visited
 * decides. The visitors and the singleton hold no state of their own.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.AssignmentOp;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.common.util.VersionUtil;
import apex.jorje.services.Version;

/**
 * Determines whether an expression takes part in a "special" assignment:
 * a compound assignment where it is the assignment target or the left side
 * of a binary expression on the right, or a prefix increment/decrement or
 * postfix expression from V19.2 on.
 */
public class SpecialAssignmentCalculator {
    private static final SpecialAssignmentCalculator INSTANCE = new SpecialAssignmentCalculator();
    
    private static final AstVisitor<SpecialAssignmentScope> IS_BINARY_LOAD = new AstVisitor<SpecialAssignmentScope>() {
        @Override
        public void visitEnd(BinaryExpression node, SpecialAssignmentScope scope) {
            // Overwrites rather than ORs, so when several binary expressions are visited the last
            // one to finish decides.
            scope.value = scope.expression == node.getLeft();
        }
    };

    private static final AstVisitor<SpecialAssignmentScope> IS_SPECIAL_ASSIGNMENT = new AstVisitor<SpecialAssignmentScope>() {
        @Override
        public void visitEnd(AssignmentExpression node, SpecialAssignmentScope scope) {
            if (node.getOp() != AssignmentOp.EQUALS) {
                // Only compound operators such as += count. The right side is scanned for a binary
                // expression whose left operand is the asked-about expression, and being the
                // assignment target is then ORed in. Plain = leaves the value untouched.
                node.getRight().traverse(IS_BINARY_LOAD, scope);
                scope.value |= scope.expression == node.getLeft();
            }
        }

        @Override
        public void visitEnd(PrefixExpression node, SpecialAssignmentScope scope) {
            // Only ++ and -- prefixes count, and only when the node's version is at least the V192
            // constant.
            scope.value = node.getOp().isIncOrDec() && Version.V192.isLessThanOrEqual(VersionUtil.get(node));
        }

        @Override
        public void visitEnd(PostfixExpression node, SpecialAssignmentScope scope) {
            // Any postfix operator counts once the version condition holds.
            scope.value = Version.V192.isLessThanOrEqual(VersionUtil.get(node));
        }
    };


    private SpecialAssignmentCalculator() {
        // no direct creation
    }

    public static SpecialAssignmentCalculator get() {
        return INSTANCE;
    }

    public boolean calculate(final Expression expression) {
        final SpecialAssignmentScope scope = new SpecialAssignmentScope(expression);
        // The walk starts at the defining node, not at the expression, so the enclosing assignment
        // or increment is visited too.
        expression.getDefiningNode().traverse(IS_SPECIAL_ASSIGNMENT, scope);
        return scope.value;
    }

    private static class SpecialAssignmentScope extends Scope {
        private final Expression expression;
        private boolean value;

        private SpecialAssignmentScope(Expression expression) {
            this.expression = expression;
            this.value = false;
        }
    }
}
