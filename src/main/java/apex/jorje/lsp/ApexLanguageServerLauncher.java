/*
 * main starts listening and blocks on the returned future until the connection ends.
 */
package apex.jorje.lsp;

import apex.jorje.lsp.impl.*;

import com.google.inject.Guice;

import java.io.*;

import org.eclipse.lsp4j.jsonrpc.Launcher;
import org.eclipse.lsp4j.launch.LSPLauncher;
import org.eclipse.lsp4j.services.LanguageClient;

/** Starts the language server on stdin and stdout, from the root folder of an Apex workspace. */
public final class ApexLanguageServerLauncher {
    private ApexLanguageServerLauncher() {}

    public static void main(String[] args) throws Exception {
        launch(System.in, System.out).startListening().get();
    }

    /**
     * Builds the server through Guice and wraps it in an LSP4J launcher. It hands the client proxy
     * to the server before returning, so the server can reach the client once listening starts;
     * the caller still has to call startListening.
     */
    public static Launcher<LanguageClient> launch(InputStream in, OutputStream out) {
        ApexLanguageServer server = Guice.createInjector(new ApexLanguageServerModule()).getInstance(ApexLanguageServer.class);
        Launcher<LanguageClient> launcher = LSPLauncher.createServerLauncher(server, in, out);
        server.connect(launcher.getRemoteProxy());
        return launcher;
    }
}
