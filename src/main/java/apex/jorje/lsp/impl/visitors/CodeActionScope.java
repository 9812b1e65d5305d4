/*
 * Holds one code-action request: the requested range, the document and its source text, plus the
 * expression chosen for that range with its start and end offsets, column and line. The visitor
 * reads the range, stores the chosen expression, and may then overwrite its start and column. The
 * scope is passed to the handlers, and their actions are collected here.
 */
package apex.jorje.lsp.impl.visitors;

import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.impl.utils.ExtractUtil;
import apex.jorje.lsp.impl.utils.IndexUtil;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.Scope;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.eclipse.lsp4j.CodeAction;

public class CodeActionScope extends Scope {
    /**
     * Empty until setNode runs; the visitor checks whether it is present to stop matching once an
     * expression is chosen.
     */
    Optional<AstNode> node;
    private int nodeStartOffset;
    private int nodeEndOffset;
    private int nodeColumn;
    private int nodeDeclarationLine;
    private final Document doc;
    private final String source;
    private final int startOffset;
    private final int endOffset;
    private final List<CodeAction> codeActions;

    public CodeActionScope(int startOffset, int endOffset, Document doc) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.doc = doc;
        this.source = doc.getSource();
        this.node = Optional.empty();
        // -1 marks that no node has been chosen yet; nodeColumn and nodeDeclarationLine stay 0
        // until setNode runs.
        this.nodeStartOffset = -1;
        this.nodeEndOffset = -1;
        this.codeActions = new ArrayList<>();
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public int getNodeStartOffset() {
        return nodeStartOffset;
    }

    public int getNodeEndOffset() {
        return nodeEndOffset;
    }

    public int getNodeColumn() {
        return nodeColumn;
    }

    public int getNodeDeclarationLine() {
        return nodeDeclarationLine;
    }

    public Optional<AstNode> getNode() {
        return node;
    }

    /**
     * Fills all four node values together; a caller that needs a different start or column must
     * call setNodeStartOffset or setNodeColumn after this, because this method overwrites both.
     */
    public void setNode(AstNode node) {
        this.node = Optional.of(node);
        this.nodeStartOffset = node.getLoc().getStartIndex();
        this.nodeEndOffset = IndexUtil.computeEndOffset(source, node);
        this.nodeColumn = node.getLoc().getColumn();
        this.nodeDeclarationLine = ExtractUtil.getLineNumber(node);
    }

    public void setNodeStartOffset(int startOffset) {
        this.nodeStartOffset = startOffset;
    }

    public void setNodeColumn(int column) {
        this.nodeColumn = column;
    }

    public Document getDocument() {
        return doc;
    }

    public String getSource() {
        return source;
    }

    public List<CodeAction> getCodeActions() {
        return codeActions;
    }

    /**
     * An empty Optional leaves the list unchanged.
     */
    public void addCodeAction(Optional<CodeAction> codeAction) {
        codeAction.ifPresent(codeActions::add);
    }
}
