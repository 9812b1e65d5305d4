package apex.jorje.semantic.ast.statement;

import apex.jorje.data.ast.Stmnt;
import apex.jorje.semantic.ast.*;
import apex.jorje.semantic.ast.visitor.*;

/** if (condition) statement [else statement] */
public class IfElseStatement extends Statement {
    public IfElseStatement(AstNode definingNode, Stmnt.IfElseStmnt stmnt) {
        super(definingNode, stmnt.loc);
        children.add(AstNodes.get().createExpression(this, stmnt.condition));
        children.add(AstNodes.get().createStatement(this, stmnt.ifStmnt));
        stmnt.elseStmnt.ifPresent(s -> children.add(AstNodes.get().createStatement(this, s)));
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseChildren(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }
}
