package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Location;
import apex.jorje.semantic.ast.AstNode;

/** A statement; its location spans it whole. */
public abstract class Statement extends AstNode {
    private final Location loc;

    protected Statement(AstNode definingNode, Location loc) {
        super(definingNode);
        this.loc = loc;
    }

    @Override
    public Location getLoc() {
        return loc;
    }
}
