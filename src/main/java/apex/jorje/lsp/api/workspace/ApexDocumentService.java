/*
 * Tracks documents by URI as they open and close, and exposes all sources as a string map.
 */
package apex.jorje.lsp.api.workspace;

import apex.jorje.lsp.api.document.Document;

import java.util.Map;

public interface ApexDocumentService {
    void open(String uri, String text);

    void close(String uri);

    Document getDocument(String uri);

    Map<String, String> getSources();
}
