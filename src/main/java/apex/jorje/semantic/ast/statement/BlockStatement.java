/*
 * Braced block node: its statements become children, and validation runs them in order inside a
 * fresh scope block that is popped afterwards.
 */
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.ast.Stmnt;
import apex.jorje.semantic.ast.*;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;

public class BlockStatement extends Statement {
    public BlockStatement(AstNode definingNode, Stmnt.BlockStmnt stmnt) {
        super(definingNode, stmnt.loc);
        children.addAll(AstNodes.get().createStatements(this, stmnt.stmnts));
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseChildren(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        // The flag is read before pushBlock, so the outer value decides; child 0 inherits it only
        // when the block itself was first.
        boolean first = scope.isFirstStatementInBlock();
        scope.pushBlock();
        for (int i = 0; i < children.size(); i++) {
            scope.setFirstStatementInBlock(first && i == 0);
            children.get(i).validate(symbols, scope);
        }
        // Cleared so that statements after this block are not seen as first.
        scope.setFirstStatementInBlock(false);
        scope.popBlock();
    }
}
