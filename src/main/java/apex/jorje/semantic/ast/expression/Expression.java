package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.statement.Statement;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;

/**
 * An expression. Its type is set by validation; until then, and when validation fails before
 * finding it, the type is unresolved.
 */
public abstract class Expression extends AstNode {
    private TypeInfo type = InternalTypeInfos.UNRESOLVED;

    protected Expression(AstNode definingNode) {
        super(definingNode);
    }

    public TypeInfo getType() {
        return type;
    }

    public void setType(TypeInfo type) {
        this.type = type;
    }

    /** Whether the value is used by a statement directly rather than by another expression. */
    public boolean isTopLevel() {
        return getDefiningNode() instanceof Statement;
    }

    /** How a name after this expression and a dot is reached: through an object by default. */
    public IdentifierContext getContext() {
        return IdentifierContext.OBJECT;
    }
}
