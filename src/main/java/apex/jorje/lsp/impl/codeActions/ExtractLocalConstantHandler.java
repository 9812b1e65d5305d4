/*
 * Builds a refactoring action that lifts a literal expression into a private static final
 * declaration and puts a variable name in the literal's place. getCodeAction first asks
 * ExtractUtil.canExtract. If that passes, it combines two text edits. The first inserts the
 * printed declaration near the defining type's code-unit location, indented from the source text
 * held by the CodeActionScope. The second replaces the literal's own range with the same fixed
 * name used in the declaration.
 */
package apex.jorje.lsp.impl.codeActions;

import apex.jorje.data.Identifiers;
import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.data.TypeRefBuilder;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.Modifier;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.data.ast.VariableDecl;
import apex.jorje.data.ast.VariableDecls;
import apex.jorje.lsp.impl.utils.CodeActionsUtil;
import apex.jorje.lsp.impl.utils.ExtractUtil;
import apex.jorje.lsp.impl.visitors.CodeActionScope;
import apex.jorje.semantic.ast.expression.LiteralExpression;
import apex.jorje.services.printers.PrintContexts;
import apex.jorje.services.printers.PrinterUtil;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.lsp4j.CodeAction;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.TextEdit;

public class ExtractLocalConstantHandler implements ExtractHandler {

    /**
     * Supplies the literal type, value, resolved type and location used by both edits.
     */
    private final LiteralExpression node;
    private final CodeActionScope scope;

    private static final String EXTRACT_CONSTANT_KEY = "extract.constant";
    /**
     * Shared by the declaration and the replacement text, so the two edits refer to the same
     * variable.
     */
    private static final String TEMP_NEW_STATEMENT_NAME = "v1";
    /**
     * Synthetic nodes carry Locations.NONE because they have no position in the source.
     */
    private static final List<Modifier> NEW_STATEMENT_MODIFIERS = ImmutableList.of(
            Modifier._PrivateModifier(Locations.NONE),
            Modifier._StaticModifier(Locations.NONE),
            Modifier._FinalModifier(Locations.NONE)
    );

    public ExtractLocalConstantHandler(LiteralExpression node, CodeActionScope scope) {
        this.node = node;
        this.scope = scope;
    }

    @Override
    public Optional<CodeAction> getCodeAction() {
        // Literals that ExtractUtil rejects get no action at all, rather than an action with no
        // edits.
        if (!ExtractUtil.canExtract(node)) {
            return Optional.empty();
        }

        // The edit list holds the declaration insert first and the literal replacement second.
        return CodeActionsUtil.buildCodeAction(
                EXTRACT_CONSTANT_KEY,
                "refactor.extract.constant",
                node,
                ImmutableList.of(
                        getNewStatementTextEdit(),
                        getModifiedExpressionTextEdit()));
    }

    private TextEdit getNewStatementTextEdit() {
        final Stmnt.VariableDeclStmnt declarationStatement = getNewVariableDeclaration();

        final Location parentClassLoc =
                node.getDefiningType().getCodeUnitDetails().getLoc();

        // The trailing newline ends the inserted declaration, so whatever text was at the
        // insertion point moves down to the next line.
        final String declarationStatementText =
                getNewExpressionStatementIndent(scope.getSource(), parentClassLoc) +
                        PrinterUtil.get().getFactory().stmntPrinter()
                                .print(declarationStatement, PrintContexts.standard()) + "\n";

        // The empty range at column 0 makes this a pure insertion. The indent code treats
        // getLine() as 1-based, so passing it unchanged as the 0-based LSP line targets the start
        // of the line after the type's own line.
        return new TextEdit(
                new Range(
                        new Position(parentClassLoc.getLine(), 0),
                        new Position(parentClassLoc.getLine(), 0)
                ),
                declarationStatementText);
    }

    private Stmnt.VariableDeclStmnt getNewVariableDeclaration() {
        // Copies only the literal type and value into a fresh location-less data node, which
        // becomes the initializer.
        final Expr baseExpression = Expr._LiteralExpr(Locations.NONE, node.getLiteralType(), node.getLiteral());
        final VariableDecl variableDecl = VariableDecl._VariableDecl(
                Identifiers.newIdentifier(TEMP_NEW_STATEMENT_NAME),
                Optional.of(baseExpression));

        // The declared type is the literal's Apex type name; an Integer literal 5, for example,
        // yields a private static final Integer named v1 initialised to 5.
        return (Stmnt.VariableDeclStmnt) Stmnt._VariableDeclStmnt(VariableDecls._VariableDecls(
                NEW_STATEMENT_MODIFIERS,
                TypeRefBuilder.type(node.getType().getApexName()),
                ImmutableList.of(variableDecl)));
    }

    // Takes the leading indentation of the parent's line in the source and adds one tab,
    // so the new declaration sits one level deeper than the parent.
    private String getNewExpressionStatementIndent(String source, Location parentLoc) {
        // Stays empty when the source is blank, and the declaration is then inserted with no
        // indentation.
        String indent = "";

        // Turns the 1-based location line into a 0-based array index.
        final int parentLine = parentLoc.getLine() - 1;

        if (StringUtils.isNotBlank(source)) {
            // Splitting on CRLF, LF or CR gives the same line numbering for any line-ending style.
            final String[] textLines = source.split("\\r\\n|\\n|\\r");
            final String lineText = textLines[parentLine];

            // Everything before the first ASCII letter counts as indentation. For a line made of
            // four spaces followed by public class A, parts[0] is the four spaces.
            final String[] parts = lineText.split("[A-Za-z]", 2);

            indent = parts[0] + "\t";
        }

        return indent;
    }

    private TextEdit getModifiedExpressionTextEdit() {
        // Replaces exactly the literal's range, so x = 5; becomes x = v1;.
        return new TextEdit(apex.jorje.lsp.impl.utils.Locations.Ranges.from(node.getLoc()),
                TEMP_NEW_STATEMENT_NAME);
    }
}
