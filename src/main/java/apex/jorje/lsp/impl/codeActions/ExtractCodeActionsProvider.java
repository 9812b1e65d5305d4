/*
 * Offers extract refactorings for a selection. It runs the code-action visitor over the document's
 * AST with a CodeActionScope that holds the selection's start and end offsets, then returns the
 * actions the scope collected.
 */
package apex.jorje.lsp.impl.codeActions;

import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.visitors.VisitorFactory;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.document.BadLocationException;
import apex.jorje.lsp.impl.telemetry.TelemetryData;
import apex.jorje.lsp.impl.visitors.CodeActionScope;

import com.google.inject.Inject;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.lsp4j.*;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

public class ExtractCodeActionsProvider extends BaseCodeActionsProvider {
    @Inject
    public ExtractCodeActionsProvider(ApexCompilerService compilerService, ApexDocumentService docService,
            VisitorFactory visitorFactory) {
        super(compilerService, docService, visitorFactory);
    }

    @Override
    protected List<Either<Command, CodeAction>> getCodeActions(Document doc, Range range, TelemetryData telemetryData)
            throws BadLocationException {
        // Both ends of the selection are turned into character offsets first. A line outside the
        // document throws BadLocationException, which the base class turns into no actions.
        CodeActionScope scope = new CodeActionScope(doc.getOffset(range.getStart()), doc.getOffset(range.getEnd()), doc);
        compileAndTraverse(doc, visitorFactory.createCodeActionVisitor(), scope);
        // Each result is wrapped as the CodeAction side of Either, never as a Command.
        return scope.getCodeActions().stream().map(Either::<Command, CodeAction>forRight).collect(Collectors.toList());
    }
}
