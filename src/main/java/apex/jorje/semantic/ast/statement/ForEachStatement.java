package apex.jorje.semantic.ast.statement;

import apex.jorje.data.ast.Stmnt;
import apex.jorje.semantic.ast.*;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;

/** for (Type name : collection) statement */
public class ForEachStatement extends Statement {
    private final Stmnt.ForEachLoop stmnt;

    public ForEachStatement(AstNode definingNode, Stmnt.ForEachLoop stmnt) {
        super(definingNode, stmnt.loc);
        this.stmnt = stmnt;
        children.add(AstNodes.get().createExpression(this, stmnt.iterable));
        children.add(AstNodes.get().createStatement(this, stmnt.stmnt));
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
        TypeInfo type = resolveType(symbols, scope, stmnt.type);
        children.get(0).validate(symbols, scope);
        scope.setFirstStatementInBlock(false);
        scope.pushBlock();
        scope.declare(stmnt.name.getValue(), type == null ? TypeInfo.unresolved(stmnt.name.getValue()) : type);
        children.get(1).validate(symbols, scope);
        scope.popBlock();
    }
}
