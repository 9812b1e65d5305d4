package apex.jorje.semantic.ast.statement;

import apex.jorje.data.ast.Stmnt;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;

import java.util.List;
import java.util.Optional;

/** for (init; condition; update) statement; the loop is a scope for what init declares. */
public class ForLoopStatement extends Statement {
    private final List<Statement> init;
    private final Optional<Expression> condition;
    private final Optional<Expression> update;
    private final Statement body;

    public ForLoopStatement(AstNode definingNode, Stmnt.ForLoop stmnt) {
        super(definingNode, stmnt.loc);
        this.init = AstNodes.get().createStatements(this, stmnt.init.stream().toList());
        this.condition = stmnt.condition.map(e -> AstNodes.get().createExpression(this, e));
        this.update = stmnt.update.map(e -> AstNodes.get().createExpression(this, e));
        this.body = AstNodes.get().createStatement(this, stmnt.stmnt);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            init.forEach(s -> s.traverse(visitor, scope));
            condition.ifPresent(e -> e.traverse(visitor, scope));
            update.ifPresent(e -> e.traverse(visitor, scope));
            body.traverse(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        scope.setFirstStatementInBlock(false);
        scope.pushBlock();
        init.forEach(s -> s.validate(symbols, scope));
        condition.ifPresent(e -> {
            e.validate(symbols, scope);
            checkBoolean(scope, e);
        });
        update.ifPresent(e -> e.validate(symbols, scope));
        body.validate(symbols, scope);
        scope.popBlock();
    }
}
