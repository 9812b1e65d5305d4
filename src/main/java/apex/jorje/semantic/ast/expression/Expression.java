/*
 * Base of every expression node: a location, a child list and a type that starts unresolved.
 * validate implementations set the type once checks pass, so an expression that failed keeps the
 * unresolved type.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.*;
import apex.jorje.semantic.ast.statement.Statement;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.type.*;

import java.util.List;

public abstract class Expression extends AstNode {
    /**
     * Subclasses may replace this list after construction to add nodes the base constructor cannot
     * build, such as an assignment target or a call receiver.
     */
    protected List<Expression> children = List.of();
    private Location loc;
    private TypeInfo type = InternalTypeInfos.UNRESOLVED;

    protected Expression(AstNode definingNode) {
        super(definingNode);
    }

    /**
     * Children are built with this node as their defining node, so their getDefiningType climbs
     * through here.
     */
    protected Expression(AstNode definingNode, Location loc, List<Expr> children) {
        super(definingNode);
        this.loc = loc;
        // The location is left null when the single-argument constructor is used.
        this.children = AstNodes.get().createExpressions(this, children);
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    public TypeInfo getType() {
        return type;
    }

    public void setType(TypeInfo type) {
        this.type = type;
    }

    /**
     * True only when the direct defining node is a statement, i.e. the expression is not nested in
     * another expression.
     */
    public boolean isTopLevel() {
        return getDefiningNode() instanceof Statement;
    }

    public IdentifierContext getContext() {
        return IdentifierContext.OBJECT;
    }

    protected <T extends Scope> void traverseChildren(AstVisitor<T> visitor, T scope) {
        children.forEach(child -> child.traverse(visitor, scope));
    }
}
