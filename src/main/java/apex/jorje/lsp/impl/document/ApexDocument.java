/*
 * Immutable text of one document that converts between zero-based LSP positions and character
 * offsets. Lines are split only at '\n', and the '\r' of a "\r\n" ending is left out of line
 * lengths.
 */
package apex.jorje.lsp.impl.document;

import apex.jorje.lsp.api.document.Document;

import java.net.URI;

import org.eclipse.lsp4j.Position;

public class ApexDocument implements Document {
    private final URI uri;
    private final String source;

    public ApexDocument(URI uri, String source) {
        this.uri = uri;
        this.source = source;
    }

    @Override
    public URI getUri() {
        return uri;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public int getLineLength(int line) throws BadLocationException {
        int start = lineStart(line);
        int end = source.indexOf('\n', start);
        end = end < 0 ? source.length() : end;
        return end - start - (end > start && source.charAt(end - 1) == '\r' ? 1 : 0);
    }

    @Override
    public int getOffset(Position position) throws BadLocationException {
        // A character past the end of its line is clamped to the line length, so position (0, 99)
        // in "ab\ncd" gives offset 2.
        return lineStart(position.getLine()) + Math.min(position.getCharacter(), getLineLength(position.getLine()));
    }

    @Override
    public Position getPosition(int offset) throws BadLocationException {
        if (offset < 0 || offset > source.length()) {
            throw new BadLocationException("Offset " + offset + " outside " + uri);
        }
        String before = source.substring(0, offset);
        return new Position((int) before.chars().filter(c -> c == '\n').count(), offset - before.lastIndexOf('\n') - 1);
    }

    private int lineStart(int line) throws BadLocationException {
        int offset = 0;
        for (int i = 0; i < line && offset >= 0; i++) {
            offset = source.indexOf('\n', offset);
            offset = offset < 0 ? -1 : offset + 1;
        }
        if (offset < 0 || line < 0) {
            throw new BadLocationException("Line " + line + " outside " + uri);
        }
        return offset;
    }
}
