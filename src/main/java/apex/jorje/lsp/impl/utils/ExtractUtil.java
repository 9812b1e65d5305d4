package apex.jorje.lsp.impl.utils;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.statement.Statement;
import apex.jorje.semantic.symbol.type.BasicType;

public final class ExtractUtil {
    private ExtractUtil() {}

    /** An expression in a method body whose value has a type that can be declared. */
    public static boolean canExtract(Expression node) {
        BasicType type = node.getType().getBasicType();
        return statement(node) != null && type != BasicType.UNRESOLVED && type != BasicType.VOID && type != BasicType.NULL;
    }

    /** The one-based line of the statement holding the node, or of the node outside statements. */
    public static int getLineNumber(AstNode node) {
        Statement statement = statement(node);
        return (statement == null ? node : statement).getLoc().getLine();
    }

    private static Statement statement(AstNode node) {
        while (node != null && !(node instanceof Statement)) {
            node = node.getDefiningNode();
        }
        return (Statement) node;
    }
}
