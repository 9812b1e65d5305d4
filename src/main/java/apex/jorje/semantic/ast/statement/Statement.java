/*
 * General statement node and base for the other statements. The constructor turns each supported
 * statement kind into an ordered list of child expressions and statements, and validation runs
 * them in that order inside one scope block. Subclasses use the protected constructor and fill the
 * shared children list themselves.
 */
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.data.ast.*;
import apex.jorje.semantic.ast.*;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;

import java.util.*;

/** A statement; its children, the expressions and statements it holds, are validated in order. */
public class Statement extends AstNode {
    /**
     * Both validate and traverse walk this list front to back, so a for loop's init declarations
     * come before the condition that may use them.
     */
    protected final List<AstNode> children = new ArrayList<>();
    private final Location loc;

    protected Statement(AstNode definingNode, Location loc) {
        super(definingNode);
        this.loc = loc;
    }

    public Statement(AstNode definingNode, Stmnt stmnt) {
        this(definingNode, stmnt.loc);
        AstNodes nodes = AstNodes.get();
        // A statement kind not matched below keeps an empty child list and so validates as
        // nothing.
        if (stmnt instanceof Stmnt.ExpressionStmnt s) {
            children.add(nodes.createExpression(this, s.expr));
        } else if (stmnt instanceof Stmnt.ReturnStmnt s) {
            s.expr.ifPresent(e -> children.add(nodes.createExpression(this, e)));
        } else if (stmnt instanceof Stmnt.IfElseStmnt s) {
            children.add(nodes.createExpression(this, s.condition));
            children.add(nodes.createStatement(this, s.ifStmnt));
            s.elseStmnt.ifPresent(e -> children.add(nodes.createStatement(this, e)));
        } else if (stmnt instanceof Stmnt.WhileLoop s) {
            children.add(nodes.createExpression(this, s.condition));
            children.add(nodes.createStatement(this, s.stmnt));
        } else if (stmnt instanceof Stmnt.ForLoop s) {
            children.addAll(nodes.createStatements(this, s.init.stream().toList()));
            s.condition.ifPresent(e -> children.add(nodes.createExpression(this, e)));
            s.update.ifPresent(e -> children.add(nodes.createExpression(this, e)));
            children.add(nodes.createStatement(this, s.stmnt));
        } else if (stmnt instanceof Stmnt.ForEachLoop s) {
            children.add(nodes.createExpression(this, s.iterable));
            // The loop variable is a declaration with no initializer placed after the iterable, so
            // the iterable is validated before the name is declared and the body can see it.
            children.add(new VariableDeclaration(this, s.loc, s.type, new VariableDecl(s.name, Optional.empty())));
            children.add(nodes.createStatement(this, s.stmnt));
        }
    }

    @Override
    public Location getLoc() {
        return loc;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            traverseChildren(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    protected <T extends Scope> void traverseChildren(AstVisitor<T> visitor, T scope) {
        children.forEach(child -> child.traverse(visitor, scope));
    }

    /** A statement of a single expression leaves the first-statement flag to it. */
    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        // Example: an expression statement keeps the flag for its expression, while an if
        // statement, or a return with no expression (zero children), clears it.
        if (children.size() != 1 || !(children.get(0) instanceof Expression)) {
            scope.setFirstStatementInBlock(false);
        }
        // All children, the for-each variable included, share this one block, which is popped
        // after the last of them.
        scope.pushBlock();
        children.forEach(child -> child.validate(symbols, scope));
        scope.popBlock();
    }
}
