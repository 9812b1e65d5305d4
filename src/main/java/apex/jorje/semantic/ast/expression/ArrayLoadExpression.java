/*
 * Indexed read of a list: the first child is the list expression and the second the index.
 * Validation requires a List indexed by an Integer and types the result as the list's element
 * type.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;
import apex.jorje.services.I18nSupport;

import java.util.List;

public class ArrayLoadExpression extends Expression {
    public ArrayLoadExpression(AstNode definingNode, Expr.ArrayExpr expr) {
        super(definingNode, expr.loc, List.of(expr.expr, expr.index));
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
        // With an invalid child the node keeps its unresolved type and adds no error of its own.
        if (!validateChildren(symbols, scope, children)) {
            return;
        }
        TypeInfo list = getInnerExpression().getType();
        TypeInfo index = children.get(1).getType();
        // Example: a List<String> indexed by an Integer gives String; a Map or a Long index is
        // reported as invalid.
        if (list.getBasicType() != BasicType.LIST || index.getBasicType() != BasicType.INTEGER) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.list.index", list, index));
        } else {
            // Reads the first type argument, so a List type is expected to carry one.
            setType(list.getTypeArguments().get(0));
        }
    }

    public Expression getInnerExpression() {
        return children.get(0);
    }
}
