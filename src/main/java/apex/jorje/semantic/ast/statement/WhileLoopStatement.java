package apex.jorje.semantic.ast.statement;

import apex.jorje.data.ast.Stmnt;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;

import com.google.common.collect.ImmutableList;

/** while (condition) statement */
public class WhileLoopStatement extends Statement {
    private final Expression condition;
    private final Statement body;

    public WhileLoopStatement(AstNode definingNode, Stmnt.WhileLoop stmnt) {
        super(definingNode, stmnt.loc);
        this.condition = AstNodes.get().createExpression(this, stmnt.condition);
        this.body = AstNodes.get().createStatement(this, stmnt.stmnt);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            condition.traverse(visitor, scope);
            body.traverse(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        scope.setFirstStatementInBlock(false);
        validateChildren(symbols, scope, ImmutableList.of(condition));
        checkBoolean(scope, condition);
        body.validate(symbols, scope);
    }
}
