/*
 * Builds LSP workspace edits and code actions whose titles are localized labels looked up by key.
 */
package apex.jorje.lsp.impl.utils;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.services.I18nSupport;

import java.util.*;

import org.eclipse.lsp4j.*;

public final class CodeActionsUtil {
    private CodeActionsUtil() {}

    public static WorkspaceEdit getWorkspaceEdit(String uri, Range range, String text) {
        return new WorkspaceEdit(Map.of(uri, List.of(new TextEdit(range, text))));
    }

    public static Optional<CodeAction> buildCodeAction(String titleKey, String kind, AstNode node, List<TextEdit> edits) {
        CodeAction action = new CodeAction(I18nSupport.getLabel(titleKey));
        action.setKind(kind);
        // All edits are filed under the uri of the file that defines the node's type, found
        // through its code unit details.
        action.setEdit(new WorkspaceEdit(Map.of(node.getDefiningType().getCodeUnitDetails().getUri(), edits)));
        return Optional.of(action);
    }
}
