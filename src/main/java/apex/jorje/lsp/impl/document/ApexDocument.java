package apex.jorje.lsp.impl.document;

import apex.jorje.lsp.api.document.Document;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.lsp4j.Position;

/** A document's text, with the offset at which each line starts. */
public class ApexDocument implements Document {
    private final URI uri;
    private final String source;
    private final List<Integer> lineStarts = new ArrayList<>(List.of(0));

    public ApexDocument(URI uri, String source) {
        this.uri = uri;
        this.source = source;
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if (c == '\n' || c == '\r' && (i + 1 == source.length() || source.charAt(i + 1) != '\n')) {
                lineStarts.add(i + 1);
            }
        }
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
        int end = line + 1 < lineStarts.size() ? lineStarts.get(line + 1) : source.length();
        while (end > lineStart(line) && (source.charAt(end - 1) == '\n' || source.charAt(end - 1) == '\r')) {
            end--;
        }
        return end - lineStart(line);
    }

    /** A character past the end of its line stands for the line's end. */
    @Override
    public int getOffset(Position position) throws BadLocationException {
        return lineStart(position.getLine()) + Math.min(position.getCharacter(), getLineLength(position.getLine()));
    }

    @Override
    public Position getPosition(int offset) throws BadLocationException {
        if (offset < 0 || offset > source.length()) {
            throw new BadLocationException("Offset " + offset + " outside " + uri);
        }
        int line = Collections.binarySearch(lineStarts, offset);
        line = line < 0 ? -line - 2 : line;
        return new Position(line, offset - lineStarts.get(line));
    }

    private int lineStart(int line) throws BadLocationException {
        if (line < 0 || line >= lineStarts.size()) {
            throw new BadLocationException("Line " + line + " outside " + uri);
        }
        return lineStarts.get(line);
    }
}
