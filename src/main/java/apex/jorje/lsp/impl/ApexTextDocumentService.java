/*
 * Handles LSP text-document and workspace notifications. Opening or editing a file stores its text
 * in the document service, then recompiles and publishes diagnostics for it. Saving reindexes the
 * file. A code-action request is sent to the extract provider and the declare-missing-method
 * provider, and their results are merged. connect must run before any diagnostics or telemetry go
 * out, because both are sent through the stored LanguageClient.
 */
package apex.jorje.lsp.impl;

import apex.jorje.data.Location;
import apex.jorje.lsp.api.codeActions.QuickFixProvider;
import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.codeActions.*;
import apex.jorje.lsp.impl.codeActions.quickFix.DeclareMissingMethodProvider;
import apex.jorje.lsp.impl.index.ApexIndexer;
import apex.jorje.lsp.impl.telemetry.TelemetryData;
import apex.jorje.lsp.impl.utils.Locations;
import apex.jorje.semantic.compiler.CodeUnit;

import com.google.inject.Inject;

import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.eclipse.lsp4j.*;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.eclipse.lsp4j.services.*;

public class ApexTextDocumentService implements TextDocumentService, WorkspaceService, LanguageClientAware {
    private final ApexDocumentService docService;
    private final ApexCompilerService compilerService;
    private final QuickFixProvider quickFixProvider;
    private final List<BaseCodeActionsProvider> codeActionsProviders;
    private final ApexIndexer indexer;
    /**
     * Set by connect and read by publishDiagnostics and codeAction; it stays null until the client
     * connects.
     */
    private LanguageClient client;

    @Inject
    public ApexTextDocumentService(ApexDocumentService docService, ApexCompilerService compilerService,
            QuickFixProvider quickFixProvider, ExtractCodeActionsProvider extractProvider,
            DeclareMissingMethodProvider declareMissingMethodProvider, ApexIndexer indexer) {
        this.docService = docService;
        this.compilerService = compilerService;
        this.quickFixProvider = quickFixProvider;
        // This order fixes the order of results in codeAction: extract actions come first, then
        // declare-missing-method actions.
        this.codeActionsProviders = List.of(extractProvider, declareMissingMethodProvider);
        this.indexer = indexer;
    }

    @Override
    public void connect(LanguageClient client) {
        this.client = client;
    }

    @Override
    public void didOpen(DidOpenTextDocumentParams params) {
        docService.open(params.getTextDocument().getUri(), params.getTextDocument().getText());
        publishDiagnostics(params.getTextDocument().getUri());
    }

    @Override
    public void didChange(DidChangeTextDocumentParams params) {
        List<TextDocumentContentChangeEvent> changes = params.getContentChanges();
        // Only the last change event's text is stored, so each change is treated as a full
        // replacement of the document. With two events, the second one's text wins. An empty
        // change list makes get(-1) throw IndexOutOfBoundsException.
        docService.open(params.getTextDocument().getUri(), changes.get(changes.size() - 1).getText());
        publishDiagnostics(params.getTextDocument().getUri());
    }

    @Override
    public void didClose(DidCloseTextDocumentParams params) {
        docService.close(params.getTextDocument().getUri());
    }

    @Override
    public void didSave(DidSaveTextDocumentParams params) {
        // Saving reindexes only this file's unit; diagnostics are not published again here.
        indexer.indexFile(params.getTextDocument().getUri());
    }

    @Override
    public void didChangeConfiguration(DidChangeConfigurationParams params) {
    }

    @Override
    public void didChangeWatchedFiles(DidChangeWatchedFilesParams params) {
    }

    @Override
    public CompletableFuture<List<Either<Command, CodeAction>>> codeAction(CodeActionParams params) {
        Document doc = docService.getDocument(params.getTextDocument().getUri());
        // One TelemetryData is shared by every provider for this request. An event reaches the
        // client only if at least one provider added a property.
        TelemetryData telemetryData = new TelemetryData();
        List<Either<Command, CodeAction>> actions = codeActionsProviders.stream()
            .flatMap(provider -> provider.provideCodeActions(doc, params.getRange(), telemetryData).stream())
            .collect(Collectors.toList());
        if (!telemetryData.isEmpty()) {
            client.telemetryEvent(telemetryData);
        }
        return CompletableFuture.completedFuture(actions);
    }

    private void publishDiagnostics(String uri) {
        // Compiling runs after open has stored the new text, and only then is the unit for this
        // uri read.
        compilerService.compile();
        CodeUnit unit = compilerService.getCodeUnit(uri);
        List<Diagnostic> diagnostics = new ArrayList<>();
        // Syntax errors and then semantic errors are both reported at Error severity.
        unit.getSyntaxErrors().forEach(e -> diagnostics.add(diagnostic(e.getError().getLoc(), e.getMessage(), DiagnosticSeverity.Error)));
        unit.getErrors().getErrors().forEach(e -> diagnostics.add(diagnostic(e.loc(), e.message(), DiagnosticSeverity.Error)));
        // Quick-fix hints are gathered only when the unit has an AST root node.
        if (unit.getNode() != null) {
            quickFixProvider.getQuickFixExceptions(unit)
                .forEach(q -> diagnostics.add(diagnostic(q.getLoc(), q.getMessage(), DiagnosticSeverity.Hint)));
        }
        // Publishing the full list replaces the client's earlier diagnostics for this uri, so an
        // empty list clears them.
        client.publishDiagnostics(new PublishDiagnosticsParams(uri, diagnostics));
    }

    private static Diagnostic diagnostic(Location loc, String message, DiagnosticSeverity severity) {
        // Every diagnostic has the source "apex". Its range is built from the compiler location's
        // line and column, not from document offsets.
        return new Diagnostic(Locations.Ranges.from(loc), message, severity, "apex");
    }
}
