/*
 * Cast of one expression to a named type; the result takes the target type once both the type and
 * the operand validate.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.*;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.List;

public class CastExpression extends Expression {
    private final TypeRef typeRef;

    public CastExpression(AstNode definingNode, Expr.CastExpr expr) {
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
        // The type is resolved before the operand, and the operand is validated even when
        // resolution fails, so both sets of errors are reported.
        TypeInfo type = resolveType(symbols, scope, typeRef);
        if (validateChildren(symbols, scope, children) && type != null) {
            setType(type);
        }
    }
}
