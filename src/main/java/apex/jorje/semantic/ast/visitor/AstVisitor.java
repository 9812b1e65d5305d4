/*
 * Base for tree walkers. Each node kind has a visit method, whose result says whether to enter its
 * children, and a visitEnd method called after. Every visit returns defaultVisit, which is false,
 * so a subclass enters only the nodes whose visit it overrides to return true. The scope argument
 * is passed through unchanged.
 */
package apex.jorje.semantic.ast.visitor;

import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.expression.*;
import apex.jorje.semantic.ast.member.*;
import apex.jorje.semantic.ast.statement.*;

public abstract class AstVisitor<T extends Scope> {
    /**
     * Returning true here makes every visit that is not overridden descend, so a visitor that
     * walks whole trees needs only this override plus the callbacks it cares about.
     */
    protected boolean defaultVisit() {
        return false;
    }

    /**
     * Overloads are chosen by the static type of the argument, so each node's traverse, passing
     * this, reaches the overload for its own class.
     */
    public boolean visit(UserClass node, T scope) { return defaultVisit(); }
    /**
     * Each traverse shown calls visitEnd even when visit returned false, so end hooks fire for
     * every visited node.
     */
    public void visitEnd(UserClass node, T scope) {}
    public boolean visit(Method node, T scope) { return defaultVisit(); }
    public void visitEnd(Method node, T scope) {}
    public boolean visit(Field node, T scope) { return defaultVisit(); }
    public void visitEnd(Field node, T scope) {}
    /**
     * Parameter.traverse ignores this result, so returning true enters nothing.
     */
    public boolean visit(Parameter node, T scope) { return defaultVisit(); }
    public void visitEnd(Parameter node, T scope) {}
    /**
     * Receives the statements that Statement builds itself, such as if, while, for, for-each,
     * return and expression statements; blocks and declarations have overloads of their own.
     */
    public boolean visit(Statement node, T scope) { return defaultVisit(); }
    public void visitEnd(Statement node, T scope) {}
    public boolean visit(BlockStatement node, T scope) { return defaultVisit(); }
    public void visitEnd(BlockStatement node, T scope) {}
    public boolean visit(VariableDeclaration node, T scope) { return defaultVisit(); }
    public void visitEnd(VariableDeclaration node, T scope) {}
    public boolean visit(ArrayLoadExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(ArrayLoadExpression node, T scope) {}
    public boolean visit(ArrayStoreExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(ArrayStoreExpression node, T scope) {}
    public boolean visit(AssignmentExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(AssignmentExpression node, T scope) {}
    public boolean visit(BinaryExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(BinaryExpression node, T scope) {}
    public boolean visit(BooleanExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(BooleanExpression node, T scope) {}
    public boolean visit(CastExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(CastExpression node, T scope) {}
    public boolean visit(ClassRefExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(ClassRefExpression node, T scope) {}
    /**
     * VariableExpression passes its reference context to EmptyReferenceExpression.isEmptyReference
     * to decide whether a local lookup is allowed.
     */
    public boolean visit(EmptyReferenceExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(EmptyReferenceExpression node, T scope) {}
    public boolean visit(InstanceOfExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(InstanceOfExpression node, T scope) {}
    public boolean visit(JavaMethodCallExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(JavaMethodCallExpression node, T scope) {}
    public boolean visit(JavaVariableExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(JavaVariableExpression node, T scope) {}
    public boolean visit(LiteralExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(LiteralExpression node, T scope) {}
    public boolean visit(MethodCallExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(MethodCallExpression node, T scope) {}
    /**
     * Only the values of the pairs are children, so descending never reaches the names.
     */
    public boolean visit(NewKeyValueObjectExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(NewKeyValueObjectExpression node, T scope) {}
    public boolean visit(NewListInitExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(NewListInitExpression node, T scope) {}
    public boolean visit(NewListLiteralExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(NewListLiteralExpression node, T scope) {}
    public boolean visit(NewMapInitExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(NewMapInitExpression node, T scope) {}
    /**
     * Map literal children arrive flattened, key then value, so a visitor that enters them sees
     * each pair as two consecutive nodes.
     */
    public boolean visit(NewMapLiteralExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(NewMapLiteralExpression node, T scope) {}
    public boolean visit(NewObjectExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(NewObjectExpression node, T scope) {}
    public boolean visit(NewSetInitExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(NewSetInitExpression node, T scope) {}
    public boolean visit(NewSetLiteralExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(NewSetLiteralExpression node, T scope) {}
    public boolean visit(PostfixExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(PostfixExpression node, T scope) {}
    public boolean visit(PrefixExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(PrefixExpression node, T scope) {}
    /**
     * ReferenceExpression is built with an empty child list, so a true result here has nothing to
     * descend into.
     */
    public boolean visit(ReferenceExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(ReferenceExpression node, T scope) {}
    /**
     * Entering a SOQL node visits the WHERE values and then the LIMIT expression, in the order
     * SoqlExpression collected them.
     */
    public boolean visit(SoqlExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(SoqlExpression node, T scope) {}
    public boolean visit(SoslExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(SoslExpression node, T scope) {}
    public boolean visit(SuperMethodCallExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(SuperMethodCallExpression node, T scope) {}
    /**
     * Children are visited as the condition, the true branch and then the false branch.
     */
    public boolean visit(TernaryExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(TernaryExpression node, T scope) {}
    public boolean visit(ThisMethodCallExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(ThisMethodCallExpression node, T scope) {}
    public boolean visit(ThisVariableExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(ThisVariableExpression node, T scope) {}
    public boolean visit(TriggerVariableExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(TriggerVariableExpression node, T scope) {}
    /**
     * Returning true enters the single reference-context child, which is visited before this
     * node's visitEnd.
     */
    public boolean visit(VariableExpression node, T scope) { return defaultVisit(); }
    public void visitEnd(VariableExpression node, T scope) {}
}
