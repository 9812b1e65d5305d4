/*
 * Serves Apex source text to the language server and compiles it. Texts of open editor buffers sit
 * in a concurrent map keyed by URI string and always win over the disk copy, both when a single
 * document is fetched and when the whole root is gathered for compilation. compile replaces the
 * cached code-unit list in one volatile write, and getCodeUnit searches whatever list the last
 * compile left, or an empty list before any compile.
 */
package apex.jorje.lsp.impl.workspace;

import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.document.ApexDocument;
import apex.jorje.semantic.compiler.*;

import com.google.inject.*;

import java.io.*;
import java.net.URI;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

@Singleton
public class Workspace implements ApexDocumentService, ApexCompilerService {
    private final Map<String, String> openDocuments = new ConcurrentHashMap<>();
    private final ServerSetup setup;
    private volatile List<CodeUnit> codeUnits = List.of();

    @Inject
    public Workspace(ServerSetup setup) {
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
        // The uri must be an absolute URI that Paths.get can map to a path, such as a file URI;
        // otherwise it throws before any lookup.
        Path path = Paths.get(URI.create(uri));
        try {
            // Disk is read only when no open buffer exists and the path is a regular file, so a
            // missing file or a directory yields null instead of an IOException.
            text = text != null || !Files.isRegularFile(path) ? text : Files.readString(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return text == null ? null : new ApexDocument(URI.create(uri), text);
    }

    @Override
    public Map<String, String> getSources() {
        Map<String, String> sources = new HashMap<>();
        // The root path must already be set on ServerSetup; the walk descends into every
        // subdirectory, and the stream is closed by try-with-resources.
        try (Stream<Path> files = Files.walk(Paths.get(setup.getRootPath()))) {
            // The suffix test is case-sensitive and runs on the whole path string.
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".cls"))::iterator) {
                sources.put(file.toUri().toString(), Files.readString(file));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Putting open buffers last makes an unsaved edit replace the disk text for the same key,
        // but only when the URI strings match exactly; an open buffer outside the root is still
        // added as an extra source.
        sources.putAll(openDocuments);
        return sources;
    }

    @Override
    public List<CodeUnit> compile() {
        codeUnits = ApexCompiler.compile(getSources());
        return codeUnits;
    }

    @Override
    public CodeUnit getCodeUnit(String uri) {
        // A linear scan by exact URI string; null when the last compile produced no unit for it.
        return codeUnits.stream().filter(unit -> unit.getUri().equals(uri)).findFirst().orElse(null);
    }
}
