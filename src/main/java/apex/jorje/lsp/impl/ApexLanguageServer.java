/*
 * Implements the language server lifecycle and one custom request. initialize records the
 * workspace root, indexes the workspace and advertises full text sync and code actions. Document
 * and workspace traffic goes to the injected text document service, which also receives the client
 * on connect. shutdown sets a flag that exit turns into the process exit code, and getTestMethods
 * reads test methods from the index under a read lock.
 */
package apex.jorje.lsp.impl;

import apex.jorje.lsp.impl.index.*;
import apex.jorje.lsp.impl.utils.Locations;
import apex.jorje.lsp.impl.workspace.ServerSetup;

import com.google.inject.*;

import java.net.URI;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.eclipse.jdt.internal.core.nd.IReader;
import org.eclipse.lsp4j.*;
import org.eclipse.lsp4j.jsonrpc.services.JsonRequest;
import org.eclipse.lsp4j.services.*;

public class ApexLanguageServer implements LanguageServer, LanguageClientAware {
    private final ServerSetup setup;
    private final ApexTextDocumentService textDocumentService;
    private final ApexIndexer indexer;
    /**
     * A Provider, so the index is fetched when a request arrives, not at construction.
     */
    private final Provider<ApexIndex> index;
    /**
     * Stays false until shutdown, so an exit without a prior shutdown ends the process with status
     * 1.
     */
    private boolean shutdown;

    @Inject
    public ApexLanguageServer(ServerSetup setup, ApexTextDocumentService textDocumentService, ApexIndexer indexer,
            Provider<ApexIndex> index) {
        this.setup = setup;
        this.textDocumentService = textDocumentService;
        this.indexer = indexer;
        this.index = index;
    }

    @Override
    public CompletableFuture<InitializeResult> initialize(InitializeParams params) {
        // Prefers rootUri, converted to a file system path, and falls back to rootPath when the
        // client sent no URI.
        setup.setRootPath(params.getRootUri() != null ? Paths.get(URI.create(params.getRootUri())).toString() : params.getRootPath());
        // Runs inside initialize, so the reply is built only after indexWorkspace returns.
        indexer.indexWorkspace();
        ServerCapabilities capabilities = new ServerCapabilities();
        // Full sync means each change notification carries the whole document text.
        capabilities.setTextDocumentSync(TextDocumentSyncKind.Full);
        capabilities.setCodeActionProvider(true);
        return CompletableFuture.completedFuture(new InitializeResult(capabilities));
    }

    @Override
    public CompletableFuture<Object> shutdown() {
        shutdown = true;
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public void exit() {
        System.exit(shutdown ? 0 : 1);
    }

    @Override
    public TextDocumentService getTextDocumentService() {
        return textDocumentService;
    }

    /** The document service also takes the workspace notifications, which change nothing here. */
    @Override
    public WorkspaceService getWorkspaceService() {
        return textDocumentService;
    }

    @Override
    public void connect(LanguageClient client) {
        textDocumentService.connect(client);
    }

    @JsonRequest("test/getTestMethods")
    public CompletableFuture<List<TestMethod>> getTestMethods() {
        ApexIndex apexIndex = index.get();
        // The read lock stays held until the stream has been collected into a list, so every index
        // read happens under it; try-with-resources releases it afterward.
        try (IReader reader = apexIndex.getNd().acquireReadLock()) {
            return CompletableFuture.completedFuture(apexIndex.getTestMethods().stream()
                .map(m -> new TestMethod(m.getMethodName().getString(), m.getDefiningType().getTypeId().getApexName().getString(),
                    new Location(m.getDefiningType().getResourceFile().getFilename().getString(), Locations.Ranges.from(m.getLocation()))))
                .collect(Collectors.toList()));
        }
    }

    public record TestMethod(String methodName, String definingType, Location location) {}
}
