/*
 * Lets a provider scan a compiled code unit and report problems as location and message pairs.
 * QuickFixException is a plain value holder, not a Throwable.
 */
package apex.jorje.lsp.api.codeActions;

import apex.jorje.data.Location;
import apex.jorje.semantic.compiler.CodeUnit;

import java.util.List;

public interface QuickFixProvider {
    List<QuickFixException> getQuickFixExceptions(CodeUnit codeUnit);

    class QuickFixException {
        private final Location loc;
        private final String message;

        public QuickFixException(Location loc, String message) {
            this.loc = loc;
            this.message = message;
        }

        public Location getLoc() {
            return loc;
        }

        public String getMessage() {
            return message;
        }
    }
}
