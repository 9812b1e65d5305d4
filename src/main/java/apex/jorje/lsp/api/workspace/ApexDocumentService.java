package apex.jorje.lsp.api.workspace;

import apex.jorje.lsp.api.document.Document;

import java.util.Map;

public interface ApexDocumentService {
    void open(String uri, String text);

    void close(String uri);

    /** Null when there is neither an open document nor a file. */
    Document getDocument(String uri);

    /** The source of every class file, by URI. */
    Map<String, String> getSources();
}
