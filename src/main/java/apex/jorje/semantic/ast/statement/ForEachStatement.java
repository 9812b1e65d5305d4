package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Identifier;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.services.I18nSupport;

import com.google.common.collect.ImmutableList;

/** for (Type name : listOrSet) statement; each element must fit the loop variable's type. */
public class ForEachStatement extends Statement {
    private final TypeRef typeRef;
    private final Identifier name;
    private final Expression iterable;
    private final Statement body;

    public ForEachStatement(AstNode definingNode, Stmnt.ForEachLoop stmnt) {
        super(definingNode, stmnt.loc);
        this.typeRef = stmnt.type;
        this.name = stmnt.name;
        this.iterable = AstNodes.get().createExpression(this, stmnt.iterable);
        this.body = AstNodes.get().createStatement(this, stmnt.stmnt);
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        if (visitor.visit(this, scope)) {
            iterable.traverse(visitor, scope);
            body.traverse(visitor, scope);
        }
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        scope.setFirstStatementInBlock(false);
        TypeInfo type = resolveType(symbols, scope, typeRef);
        if (validateChildren(symbols, scope, ImmutableList.of(iterable)) && type != null) {
            TypeInfo collection = iterable.getType();
            BasicType kind = collection.getBasicType();
            if (kind != BasicType.LIST && kind != BasicType.SET
                    || !TypeInfoEquivalence.isAssignable(type, collection.getTypeArguments().get(0))) {
                scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.loop.type", type, collection));
            }
        }
        scope.pushBlock();
        scope.declare(name.getValue(), type == null ? TypeInfo.unresolved(name.getValue()) : type);
        body.validate(symbols, scope);
        scope.popBlock();
    }
}
