/*
 * Creates a new visitor on each call, one for declaring a missing method and one for collecting
 * code actions.
 */
package apex.jorje.lsp.impl.visitors;

import apex.jorje.lsp.api.visitors.VisitorFactory;
import apex.jorje.lsp.impl.visitors.codeActions.*;
import apex.jorje.semantic.ast.visitor.AstVisitor;

public class ApexVisitorFactory implements VisitorFactory {
    @Override
    public AstVisitor<MissingMethodScope> createDeclareMissingMethodVisitor() {
        return new DeclareMissingMethodVisitor();
    }

    @Override
    public AstVisitor<CodeActionScope> createCodeActionVisitor() {
        return new CodeActionVisitor();
    }
}
