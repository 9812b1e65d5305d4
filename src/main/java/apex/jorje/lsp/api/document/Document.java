/*
 * Gives a document's URI and text and converts between LSP positions and character offsets. Each
 * lookup can throw BadLocationException.
 */
package apex.jorje.lsp.api.document;

import apex.jorje.lsp.impl.document.BadLocationException;

import java.net.URI;

import org.eclipse.lsp4j.Position;

public interface Document {
    URI getUri();

    String getSource();

    int getLineLength(int line) throws BadLocationException;

    int getOffset(Position position) throws BadLocationException;

    Position getPosition(int offset) throws BadLocationException;
}
