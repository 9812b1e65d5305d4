package apex.jorje.semantic.ast.expression;

import apex.jorje.data.ast.*;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.symbol.member.FieldInfo;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.*;
import apex.jorje.services.I18nSupport;

import java.util.stream.Collectors;

/** new Account(Name = 'x'): an SObject whose fields are given by name. */
public class NewKeyValueObjectExpression extends Expression {
    private final NewObject.NewKeyValue x;

    public NewKeyValueObjectExpression(AstNode definingNode, Expr.NewExpr expr, NewObject.NewKeyValue x) {
        super(definingNode, expr.loc, x.keyValues.stream().map(keyValue -> keyValue.value).collect(Collectors.toList()));
        this.x = x;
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
        TypeInfo type = resolveType(symbols, scope, x.type);
        if (type == null || !validateChildren(symbols, scope, children)) {
            return;
        }
        if (type.getBasicType() != BasicType.SOBJECT) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.name.value.pair", type));
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            String name = x.keyValues.get(i).name.getValue();
            FieldInfo field = type.getField(name);
            if (field == null) {
                scope.getErrors().markInvalid(this, I18nSupport.getLabel("field.does.not.exist", name, type));
                return;
            } else if (!checkAssignable(scope, field.getType(), children.get(i))) {
                return;
            }
        }
        setType(type);
    }
}
