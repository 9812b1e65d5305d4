/*
 * Clamps a node's end index to the source length, so the result never points past the text.
 */
package apex.jorje.lsp.impl.utils;

import apex.jorje.semantic.ast.AstNode;

public final class IndexUtil {
    private IndexUtil() {}

    public static int computeEndOffset(String source, AstNode node) {
        return Math.min(node.getLoc().getEndIndex(), source.length());
    }
}
