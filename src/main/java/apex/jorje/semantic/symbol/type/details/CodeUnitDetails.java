/*
 * Immutable holder for a code unit's source location, name and URI. The constructor sets each
 * value once, and each getter returns it unchanged.
 */
package apex.jorje.semantic.symbol.type.details;

import apex.jorje.data.Location;

public final class CodeUnitDetails {
    private final Location loc;
    private final String name;
    private final String uri;

    public CodeUnitDetails(Location loc, String name, String uri) {
        this.loc = loc;
        this.name = name;
        this.uri = uri;
    }

    public Location getLoc() {
        return loc;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }
}
