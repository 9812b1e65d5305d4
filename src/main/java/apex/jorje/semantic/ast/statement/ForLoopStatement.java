package apex.jorje.semantic.ast.statement;

import apex.jorje.data.ast.Stmnt;
import apex.jorje.semantic.ast.*;
import apex.jorje.semantic.ast.visitor.*;

/** for (init; condition; update) statement */
public class ForLoopStatement extends Statement {
    public ForLoopStatement(AstNode definingNode, Stmnt.ForLoop stmnt) {
        super(definingNode, stmnt.loc);
        children.addAll(AstNodes.get().createStatements(this, stmnt.init.stream().toList()));
        stmnt.condition.ifPresent(e -> children.add(AstNodes.get().createExpression(this, e)));
        stmnt.update.ifPresent(e -> children.add(AstNodes.get().createExpression(this, e)));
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
