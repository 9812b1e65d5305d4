/*
 * Type test of one operand against a named type, always typed Boolean.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.*;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfos;

import java.util.List;

public class InstanceOfExpression extends Expression {
    private final TypeRef typeRef;

    public InstanceOfExpression(AstNode definingNode, Expr.InstanceOfExpr expr) {
        super(definingNode, expr.loc, List.of(expr.expr));
        this.typeRef = expr.type;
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
        setType(TypeInfos.BOOLEAN);
        // Resolution is done only to record errors; the resolved type is not kept.
        resolveType(symbols, scope, typeRef);
        // The operand is validated even when the named type fails to resolve.
        validateChildren(symbols, scope, children);
    }
}
