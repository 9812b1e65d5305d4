package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Location;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.LiteralType;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfos;

/** A literal value. */
public class LiteralExpression extends Expression {
    private final Expr.LiteralExpr expr;

    public LiteralExpression(AstNode definingNode, Expr.LiteralExpr expr) {
        super(definingNode);
        this.expr = expr;
    }

    public LiteralType getLiteralType() {
        return expr.type;
    }

    public Object getLiteral() {
        return expr.literal;
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        visitor.visit(this, scope);
        visitor.visitEnd(this, scope);
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        switch (expr.type) {
            case STRING: setType(TypeInfos.STRING); break;
            case INTEGER: setType(TypeInfos.INTEGER); break;
            case LONG: setType(TypeInfos.LONG); break;
            case DOUBLE: setType(TypeInfos.DOUBLE); break;
            case DECIMAL: setType(TypeInfos.DECIMAL); break;
            case NULL: setType(TypeInfos.NULL); break;
            default: setType(TypeInfos.BOOLEAN);
        }
    }

    @Override
    public Location getLoc() {
        return expr.loc;
    }
}
