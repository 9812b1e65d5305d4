package apex.jorje.semantic.ast.statement;

import apex.jorje.data.ast.Stmnt;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;

/** break; */
public class BreakStatement extends Statement {
    public BreakStatement(AstNode definingNode, Stmnt.BreakStmnt stmnt) {
        super(definingNode, stmnt.loc);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseChildren(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }
}
