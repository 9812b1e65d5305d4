/*
 * Result for one compiled source: its URI, the syntax errors found while parsing, a semantic
 * Errors collector, and the built class node.
 */
package apex.jorje.semantic.compiler;

import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.exception.Errors;
import apex.jorje.services.exception.ParseException;

import java.util.List;

public final class CodeUnit {
    private final String uri;
    private final List<ParseException> syntaxErrors;
    private final Errors errors = new Errors();
    /**
     * Stays null when the source did not parse cleanly.
     */
    private UserClass node;

    public CodeUnit(String uri, List<ParseException> syntaxErrors) {
        this.uri = uri;
        this.syntaxErrors = syntaxErrors;
    }

    public String getUri() {
        return uri;
    }

    public List<ParseException> getSyntaxErrors() {
        return syntaxErrors;
    }

    public Errors getErrors() {
        return errors;
    }

    public UserClass getNode() {
        return node;
    }

    /**
     * Package-private, so only compiler-package code assigns the node.
     */
    void setNode(UserClass node) {
        this.node = node;
    }
}
