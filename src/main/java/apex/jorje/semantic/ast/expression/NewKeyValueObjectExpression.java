package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.NewObject;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.member.FieldInfo;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.services.I18nSupport;

import java.util.List;
import java.util.stream.Collectors;

/** new Account(Name = 'x'): an SObject whose fields are given by name. */
public class NewKeyValueObjectExpression extends Expression {
    private final Location loc;
    private final TypeRef typeRef;
    private final List<NewObject.NameValue> keyValues;
    private final List<Expression> values;

    public NewKeyValueObjectExpression(AstNode definingNode, Expr.NewExpr expr, NewObject.NewKeyValue x) {
        super(definingNode);
        this.loc = expr.loc;
        this.typeRef = x.type;
        this.keyValues = x.keyValues;
        this.values = AstNodes.get().createExpressions(this,
            x.keyValues.stream().map(keyValue -> keyValue.value).collect(Collectors.toList()));
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            values.forEach(value -> value.traverse(visitor, scope));
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        TypeInfo type = resolveType(symbols, scope, typeRef);
        if (type == null || !validateChildren(symbols, scope, values)) {
            return;
        }
        if (type.getBasicType() != BasicType.SOBJECT) {
            scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.name.value.pair", type));
            return;
        }
        for (int i = 0; i < values.size(); i++) {
            String name = keyValues.get(i).name.getValue();
            FieldInfo field = type.getField(name);
            if (field == null) {
                scope.getErrors().markInvalid(this, I18nSupport.getLabel("field.does.not.exist", name, type));
                return;
            }
            if (!checkAssignable(scope, field.getType(), values.get(i))) {
                return;
            }
        }
        setType(type);
    }

    @Override
    public Location getLoc() {
        return loc;
    }
}
