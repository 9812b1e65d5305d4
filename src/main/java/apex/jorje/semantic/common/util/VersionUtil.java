/*
 * Ignores the node and always returns the current language version.
 */
package apex.jorje.semantic.common.util;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.services.Version;

public final class VersionUtil {
    private VersionUtil() {}

    public static Version get(AstNode node) {
        return Version.CURRENT;
    }
}
