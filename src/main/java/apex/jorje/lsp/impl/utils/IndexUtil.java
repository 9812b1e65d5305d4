package apex.jorje.lsp.impl.utils;

import apex.jorje.semantic.ast.AstNode;

public final class IndexUtil {
    private IndexUtil() {}

    /** The end of a node with all it contains, which its location spans, within the source. */
    public static int computeEndOffset(String source, AstNode node) {
        return Math.min(node.getLoc().getEndIndex(), source.length());
    }
}
