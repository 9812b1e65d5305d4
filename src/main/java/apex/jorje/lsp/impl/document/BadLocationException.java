package apex.jorje.lsp.impl.document;

/** An offset or position outside a document. */
public class BadLocationException extends Exception {
    public BadLocationException(String message) {
        super(message);
    }
}
