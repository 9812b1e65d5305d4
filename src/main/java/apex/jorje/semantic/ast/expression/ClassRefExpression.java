package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfos;

/** Type.class, a value of the type Type. */
public class ClassRefExpression extends Expression {
    private final Location loc;
    private final TypeRef typeRef;

    public ClassRefExpression(AstNode definingNode, Expr.ClassRefExpr expr) {
        super(definingNode);
        this.loc = expr.loc;
        this.typeRef = expr.type;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        visitor.visit(this, scope);
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        if (resolveType(symbols, scope, typeRef) != null) {
            setType(TypeInfos.TYPE);
        }
    }

    @Override
    public Location getLoc() {
        return loc;
    }
}
