/*
 * Converts compiler locations to LSP locations and ranges. One path goes through a document's
 * offset mapping; the other works directly from line and column.
 */
package apex.jorje.lsp.impl.utils;

import apex.jorje.data.Location;
import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.impl.document.BadLocationException;

import org.eclipse.lsp4j.*;

public final class Locations {
    private Locations() {}

    public static org.eclipse.lsp4j.Location from(Document doc, Location loc) throws BadLocationException {
        return new org.eclipse.lsp4j.Location(doc.getUri().toString(),
            new Range(doc.getPosition(loc.getStartIndex()), doc.getPosition(loc.getEndIndex())));
    }

    public static final class Ranges {
        private Ranges() {}

        public static Range from(Location loc) {
            Position start = new Position(loc.getLine() - 1, loc.getColumn() - 1);
            return new Range(start, new Position(start.getLine(), start.getCharacter() + loc.getEndIndex() - loc.getStartIndex()));
        }
    }
}
