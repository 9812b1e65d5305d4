package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;

import java.util.*;

/**
 * A statement, its location spanning it whole. Unless a statement says otherwise, its children are
 * validated in order, in a block of their own.
 */
public abstract class Statement extends AstNode {
    protected final List<AstNode> children = new ArrayList<>();
    private final Location loc;

    protected Statement(AstNode definingNode, Location loc) {
        super(definingNode);
        this.loc = loc;
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    protected <T extends Scope> void traverseChildren(AstVisitor<T> visitor, T scope) {
        children.forEach(child -> child.traverse(visitor, scope));
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        scope.setFirstStatementInBlock(false);
        scope.pushBlock();
        children.forEach(child -> child.validate(symbols, scope));
        scope.popBlock();
    }
}
