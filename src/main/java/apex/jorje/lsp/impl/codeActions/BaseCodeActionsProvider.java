/*
 * Template base for code-action providers. Subclasses implement getCodeActions, and callers go
 * through provideCodeActions, which turns a BadLocationException into an empty list.
 * compileAndTraverse gives subclasses a shared way to compile the workspace and then run a visitor
 * over one document's AST, collecting results in the scope the caller passes in.
 */
package apex.jorje.lsp.impl.codeActions;

import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.visitors.VisitorFactory;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.document.BadLocationException;
import apex.jorje.lsp.impl.telemetry.TelemetryData;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.compiler.CodeUnit;

import java.util.List;

import org.eclipse.lsp4j.*;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

public abstract class BaseCodeActionsProvider {
    protected final ApexCompilerService compilerService;
    protected final ApexDocumentService docService;
    protected final VisitorFactory visitorFactory;

    protected BaseCodeActionsProvider(ApexCompilerService compilerService, ApexDocumentService docService,
            VisitorFactory visitorFactory) {
        this.compilerService = compilerService;
        this.docService = docService;
        this.visitorFactory = visitorFactory;
    }

    protected abstract List<Either<Command, CodeAction>> getCodeActions(Document doc, Range range,
            TelemetryData telemetryData) throws BadLocationException;

    public List<Either<Command, CodeAction>> provideCodeActions(Document doc, Range range, TelemetryData telemetryData) {
        try {
            // A position outside the document yields no actions instead of failing the request.
            return getCodeActions(doc, range, telemetryData);
        } catch (BadLocationException e) {
            return List.of();
        }
    }

    /**
     * The whole workspace is compiled, but only this document's unit is walked. If the unit or its
     * root node is missing, the visitor never runs and the scope stays as the caller built it.
     */
    protected <T extends Scope> void compileAndTraverse(Document doc, AstVisitor<T> visitor, T scope) {
        compilerService.compile();
        CodeUnit unit = compilerService.getCodeUnit(doc.getUri().toString());
        if (unit != null && unit.getNode() != null) {
            unit.getNode().traverse(visitor, scope);
        }
    }
}
