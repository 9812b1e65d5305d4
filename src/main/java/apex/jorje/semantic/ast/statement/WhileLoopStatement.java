package apex.jorje.semantic.ast.statement;

import apex.jorje.data.ast.Stmnt;
import apex.jorje.semantic.ast.*;
import apex.jorje.semantic.ast.visitor.*;

/** while (condition) statement */
public class WhileLoopStatement extends Statement {
    public WhileLoopStatement(AstNode definingNode, Stmnt.WhileLoop stmnt) {
        super(definingNode, stmnt.loc);
        children.add(AstNodes.get().createExpression(this, stmnt.condition));
        children.add(AstNodes.get().createStatement(this, stmnt.stmnt));
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseChildren(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }
}
