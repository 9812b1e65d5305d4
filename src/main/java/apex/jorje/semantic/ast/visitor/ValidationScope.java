/*
 * Holds the state of validating one class: the error sink, the method being checked, a
 * first-statement flag, and a stack of block-scoped local variable maps. Callers push a block
 * before declaring locals in it and pop it on leaving.
 */
package apex.jorje.semantic.ast.visitor;

import apex.jorje.semantic.exception.Errors;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.*;

public final class ValidationScope extends Scope {
    private final Errors errors;
    private final Deque<Map<String, TypeInfo>> locals = new ArrayDeque<>();
    private MethodInfo method;
    private boolean firstStatementInBlock;

    public ValidationScope(Errors errors) {
        this.errors = errors;
    }

    public Errors getErrors() {
        return errors;
    }

    public MethodInfo getMethod() {
        return method;
    }

    public void setMethod(MethodInfo method) {
        this.method = method;
        // Entering another method drops every block left from the previous one, so locals never
        // carry across methods.
        locals.clear();
    }

    public boolean isOutsideMethod() {
        return method == null;
    }

    public boolean isTestMethod() {
        return method != null && method.getModifiers().isTest();
    }

    public boolean isFirstStatementInBlock() {
        return firstStatementInBlock;
    }

    public void setFirstStatementInBlock(boolean firstStatementInBlock) {
        this.firstStatementInBlock = firstStatementInBlock;
    }

    public void pushBlock() {
        locals.push(new HashMap<>());
    }

    public void popBlock() {
        locals.pop();
    }

    public void declare(String name, TypeInfo type) {
        // Needs a pushed block, since peek on an empty deque returns null; names are stored
        // lowercased.
        locals.peek().put(name.toLowerCase(), type);
    }

    public TypeInfo lookupLocal(String name) {
        // ArrayDeque streams from the last pushed block, so an inner declaration shadows an outer
        // one of the same name, ignoring case.
        return locals.stream().map(block -> block.get(name.toLowerCase())).filter(t -> t != null).findFirst().orElse(null);
    }
}
