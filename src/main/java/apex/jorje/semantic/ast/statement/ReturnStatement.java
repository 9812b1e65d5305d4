package apex.jorje.semantic.ast.statement;

import apex.jorje.data.ast.Stmnt;
import apex.jorje.semantic.ast.*;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;
import apex.jorje.services.I18nSupport;

/** return [value]: none from a void method or a constructor, else one of the method's type. */
public class ReturnStatement extends Statement {
    public ReturnStatement(AstNode definingNode, Stmnt.ReturnStmnt stmnt) {
        super(definingNode, stmnt.loc);
        stmnt.expr.ifPresent(e -> children.add(AstNodes.get().createExpression(this, e)));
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
        TypeInfo expected = scope.getMethod().getReturnType();
        if (children.isEmpty() != (expected == TypeInfos.VOID)) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.return", expected));
        } else if (validateChildren(symbols, scope, children) && !children.isEmpty()) {
            checkAssignable(scope, expected, (Expression) children.get(0));
        }
    }
}
