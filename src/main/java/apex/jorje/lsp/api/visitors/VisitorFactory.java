/*
 * Creates AST visitors for code actions: one gathers a MissingMethodScope and the other a
 * CodeActionScope.
 */
package apex.jorje.lsp.api.visitors;

import apex.jorje.lsp.impl.visitors.CodeActionScope;
import apex.jorje.lsp.impl.visitors.codeActions.MissingMethodScope;
import apex.jorje.semantic.ast.visitor.AstVisitor;

public interface VisitorFactory {
    AstVisitor<MissingMethodScope> createDeclareMissingMethodVisitor();

    AstVisitor<CodeActionScope> createCodeActionVisitor();
}
