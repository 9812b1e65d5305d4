/*
 * Builds one extract refactoring, or empty when it doesn't apply.
 */
package apex.jorje.lsp.impl.codeActions;

import java.util.Optional;

import org.eclipse.lsp4j.CodeAction;

public interface ExtractHandler {
    Optional<CodeAction> getCodeAction();
}
