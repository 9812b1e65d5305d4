/*
 * Checked error for a line or offset outside a document's text.
 */
package apex.jorje.lsp.impl.document;

public class BadLocationException extends Exception {
    public BadLocationException(String message) {
        super(message);
    }
}
