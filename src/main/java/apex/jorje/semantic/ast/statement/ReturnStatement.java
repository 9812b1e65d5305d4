package apex.jorje.semantic.ast.statement;

import apex.jorje.data.ast.Stmnt;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.services.I18nSupport;

import java.util.Optional;

/** return [value]; a void method or constructor returns none, any other method one of its type. */
public class ReturnStatement extends Statement {
    private final Optional<Expression> expression;

    public ReturnStatement(AstNode definingNode, Stmnt.ReturnStmnt stmnt) {
        super(definingNode, stmnt.loc);
        this.expression = stmnt.expr.map(e -> AstNodes.get().createExpression(this, e));
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            expression.ifPresent(e -> e.traverse(visitor, scope));
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        TypeInfo expected = scope.getMethod().getReturnType();
        boolean isVoid = expected.getBasicType() == BasicType.VOID;
        if (expression.isEmpty()) {
            if (!isVoid) {
                scope.getErrors().markInvalid(this, I18nSupport.getLabel("missing.return.value", expected));
            }
        } else if (validateChildren(symbols, scope, expression.stream().toList())) {
            if (isVoid) {
                scope.getErrors().markInvalid(this, I18nSupport.getLabel("void.return.value"));
            } else {
                checkAssignable(scope, expected, expression.get());
            }
        }
    }
}
