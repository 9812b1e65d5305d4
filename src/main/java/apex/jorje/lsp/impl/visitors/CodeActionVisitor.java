/*
 * Walks an Apex syntax tree to find the expression that matches a requested range and to collect
 * extract code actions for it. At the end of each supported expression kind, an override checks
 * the expression against the range held in CodeActionScope. On a match, checkSpanMatch stores the
 * expression in the scope, and a new handler builds an extract-local-variable action; literals
 * also get an extract-local-constant action. The scope is the only state the walk shares. Once it
 * holds a node, every override is skipped, so the first expression to match is the only one that
 * gets actions. Variables and method calls must first pass extra checks, which run before any
 * matching.
 */
package apex.jorje.lsp.impl.visitors;

import apex.jorje.lsp.impl.codeActions.ExtractLocalConstantHandler;
import apex.jorje.lsp.impl.codeActions.ExtractLocalVariableHandler;
import apex.jorje.lsp.impl.utils.IndexUtil;
import apex.jorje.semantic.ast.expression.ArrayLoadExpression;
import apex.jorje.semantic.ast.expression.ArrayStoreExpression;
import apex.jorje.semantic.ast.expression.AssignmentExpression;
import apex.jorje.semantic.ast.expression.BinaryExpression;
import apex.jorje.semantic.ast.expression.BooleanExpression;
import apex.jorje.semantic.ast.expression.CastExpression;
import apex.jorje.semantic.ast.expression.ClassRefExpression;
import apex.jorje.semantic.ast.expression.EmptyReferenceExpression;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.expression.InstanceOfExpression;
import apex.jorje.semantic.ast.expression.JavaMethodCallExpression;
import apex.jorje.semantic.ast.expression.JavaVariableExpression;
import apex.jorje.semantic.ast.expression.LiteralExpression;
import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.expression.NewKeyValueObjectExpression;
import apex.jorje.semantic.ast.expression.NewListInitExpression;
import apex.jorje.semantic.ast.expression.NewListLiteralExpression;
import apex.jorje.semantic.ast.expression.NewMapInitExpression;
import apex.jorje.semantic.ast.expression.NewMapLiteralExpression;
import apex.jorje.semantic.ast.expression.NewObjectExpression;
import apex.jorje.semantic.ast.expression.NewSetInitExpression;
import apex.jorje.semantic.ast.expression.NewSetLiteralExpression;
import apex.jorje.semantic.ast.expression.PostfixExpression;
import apex.jorje.semantic.ast.expression.PrefixExpression;
import apex.jorje.semantic.ast.expression.SoqlExpression;
import apex.jorje.semantic.ast.expression.SoslExpression;
import apex.jorje.semantic.ast.expression.TernaryExpression;
import apex.jorje.semantic.ast.expression.TriggerVariableExpression;
import apex.jorje.semantic.ast.expression.VariableExpression;
import apex.jorje.semantic.ast.statement.VariableDeclaration;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.BooleanScope;

import java.util.Optional;

import org.eclipse.lsp4j.CodeAction;

public class CodeActionVisitor extends AstVisitor<CodeActionScope> {

    /**
     * Every node kind without an override here gets true as the default result.
     */
    @Override
    protected boolean defaultVisit() {
        return true;
    }

    @Override
    public void visitEnd(ArrayLoadExpression node, CodeActionScope scope) {
        // The same guard opens every override: after any expression has been stored in the scope,
        // this visitEnd and all the others do nothing.
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            // On a match, checkSpanMatch also stores this node in the scope, so the scope already
            // holds it when it is handed to the handler.
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(BinaryExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(BooleanExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(CastExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(ClassRefExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(InstanceOfExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(JavaMethodCallExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(JavaVariableExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(LiteralExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                // Literals are the only kind offered both actions. Each action is added only if
                // its handler returns one.
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
                scope.addCodeAction(getCodeActionExtractConstant(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(MethodCallExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            // Only calls whose reference context is an empty reference qualify. The reference test
            // comes first, so checkSpanMatch, which stores the node, is never reached for other
            // calls, and the scope stays free for a later expression.
            if (EmptyReferenceExpression.isEmptyReference(node.getReferenceContext()) && checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(NewKeyValueObjectExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(NewListInitExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(NewListLiteralExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(NewMapInitExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(NewMapLiteralExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(NewObjectExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(NewSetInitExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(NewSetLiteralExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(SoqlExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(SoslExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(TernaryExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }
    }

    @Override
    public void visitEnd(TriggerVariableExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            if (checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }

    }

    @Override
    public void visitEnd(VariableExpression node, CodeActionScope scope) {
        if (!scope.getNode().isPresent()) {
            super.visitEnd(node, scope);
            // Both the reference test and canExtract run before checkSpanMatch, so a variable that
            // is rejected never claims the scope.
            if (EmptyReferenceExpression.isEmptyReference(node.getReferenceContext()) && canExtract(node)
                    && checkSpanMatch(node, scope)) {
                scope.addCodeAction(getCodeActionExtractVariable(node, scope));
            }
        }

    }

    /**
     * Matches on the start of the inner expression rather than the node's own start. With a
     * cursor, the cursor must lie between the inner expression's start and end indices, inclusive.
     * With a selection, the selection must begin at the inner expression and end at the end offset
     * computed for the whole node. For example, selection 40..52 matches when the inner expression
     * starts at 40 and the computed end is 52.
     */
    private boolean checkSpanMatch(ArrayLoadExpression node, CodeActionScope scope) {
        if (scope.getStartOffset() == scope.getEndOffset()) {
            if (node.getInnerExpression().getLoc().getStartIndex() <= scope.getStartOffset()
                    && node.getInnerExpression().getLoc().getEndIndex() >= scope.getStartOffset()) {
                // Stores only after a successful test, so a failed match leaves the scope
                // untouched.
                setScopeValues(node, scope);
                return true;
            }
        } else {
            if (node.getInnerExpression().getLoc().getStartIndex() == scope.getStartOffset()) {
                if (IndexUtil.computeEndOffset(scope.getSource(), node) == scope.getEndOffset()) {
                    setScopeValues(node, scope);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * setNode records the node's own start and column. Overwriting them afterwards leaves the
     * inner expression's start and column in the scope; reversing these steps would lose them.
     */
    private void setScopeValues(ArrayLoadExpression node, CodeActionScope scope) {
        scope.setNode(node);
        scope.setNodeStartOffset(node.getInnerExpression().getLoc().getStartIndex());
        scope.setNodeColumn(node.getInnerExpression().getLoc().getColumn());
    }

    /**
     * Equal offsets mean a bare cursor. Then any expression matches if its start is at or before
     * the cursor and its computed end is at or after it; cursor 12 matches both 10..15 and 12..12.
     * A real selection must match exactly: selection 10..15 matches an expression starting at 10
     * with computed end 15, but not one ending at 16.
     */
    private boolean checkSpanMatch(Expression node, CodeActionScope scope) {
        if (scope.getStartOffset() == scope.getEndOffset()) {
            if (node.getLoc().getStartIndex() <= scope.getStartOffset()
                    && IndexUtil.computeEndOffset(scope.getSource(), node) >= scope.getStartOffset()) {
                scope.setNode(node);
                return true;
            }
        } else {
            if (node.getLoc().getStartIndex() == scope.getStartOffset()) {
                if (IndexUtil.computeEndOffset(scope.getSource(), node) == scope.getEndOffset()) {
                    scope.setNode(node);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A new handler is built for each match. It may return an empty Optional, which addCodeAction
     * ignores.
     */
    private Optional<CodeAction> getCodeActionExtractConstant(LiteralExpression node, CodeActionScope scope) {
        return new ExtractLocalConstantHandler(node, scope).getCodeAction();
    }

    /**
     * Takes any Expression, so every override, including the array-load one, shares this single
     * builder.
     */
    private Optional<CodeAction> getCodeActionExtractVariable(Expression node, CodeActionScope scope) {
        return new ExtractLocalVariableHandler(node, scope).getCodeAction();
    }

    /**
     * Visits the variable's defining node. Any ArrayLoadExpression, ArrayStoreExpression or
     * VariableDeclaration reached there sets the result to false, as does an assignment, increment
     * or decrement of the variable; otherwise the starting value true stands.
     */
    private boolean canExtract(VariableExpression expression) {
        // Walks the variable's defining node rather than the variable expression itself, starting
        // from true.
        return BooleanScope.evaluate(expression.getDefiningNode(), new AstVisitor<BooleanScope>() {
            @Override
            public void visitEnd(ArrayLoadExpression node, BooleanScope scope) {
                scope.setValue(false);
            }

            @Override
            public void visitEnd(ArrayStoreExpression node, BooleanScope scope) {
                scope.setValue(false);
            }

            @Override
            public void visitEnd(AssignmentExpression node, BooleanScope scope) {
                // Compared by object identity: the value is false only when this exact expression
                // object is the assignment's left side, and an assignment to anything else sets
                // true.
                scope.setValue(node.getLeft() != expression);
            }

            @Override
            public void visitEnd(PostfixExpression node, BooleanScope scope) {
                scope.setValue(false);
            }

            @Override
            public void visitEnd(PrefixExpression node, BooleanScope scope) {
                // Only increment and decrement prefixes give false; any other prefix operator sets
                // true.
                scope.setValue(!node.getOp().isIncOrDec());
            }

            @Override
            public void visitEnd(VariableDeclaration node, BooleanScope scope) {
                scope.setValue(false);

            }
        }, true);
    }
}
