/*
 * Helpers for the extract refactoring that find an expression's enclosing statement by walking its
 * defining nodes upward.
 */
package apex.jorje.lsp.impl.utils;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.statement.Statement;
import apex.jorje.semantic.symbol.type.BasicType;

public final class ExtractUtil {
    private ExtractUtil() {}

    public static boolean canExtract(Expression node) {
        BasicType type = node.getType().getBasicType();
        // An expression can be extracted only inside a statement, and only when its type is
        // resolved and is neither void nor null.
        return statement(node) != null && type != BasicType.UNRESOLVED && type != BasicType.VOID && type != BasicType.NULL;
    }

    public static int getLineNumber(AstNode node) {
        Statement statement = statement(node);
        // Uses the enclosing statement's line, and falls back to the node's own line when there is
        // no statement.
        return (statement == null ? node : statement).getLoc().getLine();
    }

    private static Statement statement(AstNode node) {
        while (node != null && !(node instanceof Statement)) {
            node = node.getDefiningNode();
        }
        // Returns null when the walk runs out of defining nodes without reaching a Statement.
        return (Statement) node;
    }
}
