package apex.jorje.semantic.ast.statement;

import apex.jorje.data.ast.Stmnt;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;

import java.util.List;

/** { statements }, a scope for the locals declared in it. */
public class BlockStatement extends Statement {
    private final List<Statement> statements;

    public BlockStatement(AstNode definingNode, Stmnt.BlockStmnt stmnt) {
        super(definingNode, stmnt.loc);
        this.statements = AstNodes.get().createStatements(this, stmnt.stmnts);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            statements.forEach(statement -> statement.traverse(visitor, scope));
        }
        visitor.visitEnd(this, scope);
    }

    /** Only the first statement of a block that is itself first keeps the first-statement flag. */
    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        boolean first = scope.isFirstStatementInBlock();
        scope.pushBlock();
        for (int i = 0; i < statements.size(); i++) {
            scope.setFirstStatementInBlock(first && i == 0);
            statements.get(i).validate(symbols, scope);
        }
        scope.setFirstStatementInBlock(false);
        scope.popBlock();
    }
}
