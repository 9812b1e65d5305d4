package apex.jorje.lsp.impl.workspace;

import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.document.ApexDocument;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

/** Reads the .cls files under the workspace root; open documents stand in for their files. */
@Singleton
public class WorkspaceDocumentService implements ApexDocumentService {
    private final Map<String, String> openDocuments = new ConcurrentHashMap<>();
    private final ServerSetup setup;

    @Inject
    public WorkspaceDocumentService(ServerSetup setup) {
        this.setup = setup;
    }

    @Override
    public void open(String uri, String text) {
        openDocuments.put(uri, text);
    }

    @Override
    public void close(String uri) {
        openDocuments.remove(uri);
    }

    @Override
    public Document getDocument(String uri) {
        String text = openDocuments.get(uri);
        Path path = Paths.get(URI.create(uri));
        try {
            text = text != null || !Files.isRegularFile(path) ? text : Files.readString(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return text == null ? null : new ApexDocument(URI.create(uri), text);
    }

    @Override
    public Map<String, String> getSources() {
        Map<String, String> sources = new HashMap<>();
        try (Stream<Path> files = Files.walk(Paths.get(setup.getRootPath()))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".cls"))::iterator) {
                sources.put(file.toUri().toString(), Files.readString(file));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        sources.putAll(openDocuments);
        return sources;
    }
}
