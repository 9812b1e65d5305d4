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

import java.util.Optional;

/** if (condition) statement [else statement] */
public class IfElseStatement extends Statement {
    private final Expression condition;
    private final Statement ifStatement;
    private final Optional<Statement> elseStatement;

    public IfElseStatement(AstNode definingNode, Stmnt.IfElseStmnt stmnt) {
        super(definingNode, stmnt.loc);
        this.condition = AstNodes.get().createExpression(this, stmnt.condition);
        this.ifStatement = AstNodes.get().createStatement(this, stmnt.ifStmnt);
        this.elseStatement = stmnt.elseStmnt.map(s -> AstNodes.get().createStatement(this, s));
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            condition.traverse(visitor, scope);
            ifStatement.traverse(visitor, scope);
            elseStatement.ifPresent(s -> s.traverse(visitor, scope));
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        scope.setFirstStatementInBlock(false);
        validateChildren(symbols, scope, ImmutableList.of(condition));
        checkBoolean(scope, condition);
        ifStatement.validate(symbols, scope);
        elseStatement.ifPresent(s -> s.validate(symbols, scope));
    }
}
