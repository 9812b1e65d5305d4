/*
 * Turns one expression and the CodeActionScope that found it into a code action with two edits. It
 * returns empty when the expression can't be extracted or when a position falls outside the
 * document.
 */
package apex.jorje.lsp.impl.codeActions;

import apex.jorje.lsp.impl.document.BadLocationException;
import apex.jorje.lsp.impl.utils.*;
import apex.jorje.lsp.impl.visitors.CodeActionScope;
import apex.jorje.semantic.ast.expression.Expression;

import java.util.*;

import org.eclipse.lsp4j.*;

/** Declares "Type v1 = expression;" above the expression's statement and puts v1 in its place. */
public class ExtractLocalVariableHandler implements ExtractHandler {
    private final Expression node;
    private final CodeActionScope scope;

    public ExtractLocalVariableHandler(Expression node, CodeActionScope scope) {
        this.node = node;
        this.scope = scope;
    }

    @Override
    public Optional<CodeAction> getCodeAction() {
        if (!ExtractUtil.canExtract(node)) {
            return Optional.empty();
        }
        String source = scope.getSource();
        // The scope's declaration line is 1-based. Subtracting one gives both the index into the
        // split lines and the 0-based LSP line for the insertion.
        int line = scope.getNodeDeclarationLine() - 1;
        // Splitting on any line terminator with limit -1 keeps trailing empty lines, so the array
        // index stays aligned with line numbers.
        String lineText = source.split("\\r\\n|\\n|\\r", -1)[line];
        // The indent is the leading whitespace. For "    x = a + b;" the length is 14 and the
        // stripped length is 10, so the indent is the first four spaces.
        String indent = lineText.substring(0, lineText.length() - lineText.stripLeading().length());
        String expression = source.substring(scope.getNodeStartOffset(), scope.getNodeEndOffset());
        try {
            Range range = new Range(scope.getDocument().getPosition(scope.getNodeStartOffset()),
                scope.getDocument().getPosition(scope.getNodeEndOffset()));
            // Inserting at column 0 of the statement's line puts the declaration above that line,
            // while the replacement edit uses positions from the unedited text.
            Position declaration = new Position(line, 0);
            // The new variable is always named v1 and is typed with the expression's Apex type
            // name.
            return CodeActionsUtil.buildCodeAction("extract.variable", "refactor.extract.variable", node, List.of(
                new TextEdit(new Range(declaration, declaration),
                    indent + node.getType().getApexName() + " v1 = " + expression + ";\n"),
                new TextEdit(range, "v1")));
        } catch (BadLocationException e) {
            return Optional.empty();
        }
    }
}
