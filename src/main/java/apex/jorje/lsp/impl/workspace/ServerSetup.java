/*
 * Holds the workspace root directory as one injected, shared value; the field is volatile so a
 * path set on one thread is seen by readers on others.
 */
package apex.jorje.lsp.impl.workspace;

import com.google.inject.Singleton;

@Singleton
public class ServerSetup {
    private volatile String rootPath;

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }
}
