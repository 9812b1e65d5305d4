package apex.jorje.lsp.impl.visitors;

import apex.jorje.lsp.api.visitors.VisitorFactory;
import apex.jorje.lsp.impl.visitors.codeActions.DeclareMissingMethodVisitor;
import apex.jorje.lsp.impl.visitors.codeActions.MissingMethodScope;
import apex.jorje.semantic.ast.visitor.AstVisitor;

/** A new visitor for each request. */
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
