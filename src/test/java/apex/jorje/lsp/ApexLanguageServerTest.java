/*
 * Runs a language server end to end over in-memory pipes. The server is launched on one pipe pair,
 * and an LSP4J client talks to it through the remote proxy; the client's callbacks push published
 * diagnostics and telemetry onto two queues. After initialize on a temporary workspace, the test
 * opens documents and checks diagnostic strings, the extract refactorings and the edit that
 * declares a method on another class. The helpers work only after the test has set server.
 */
package apex.jorje.lsp;

import static org.junit.jupiter.api.Assertions.*;

import apex.jorje.lsp.impl.document.ApexDocument;
import apex.jorje.semantic.compiler.ApexCompiler;
import com.google.common.collect.Lists;
import java.io.*;
import java.net.URI;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import org.eclipse.lsp4j.*;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.eclipse.lsp4j.launch.LSPLauncher;
import org.eclipse.lsp4j.services.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApexLanguageServerTest {
  /**
   * Filled by the client's publishDiagnostics callback. Each open call takes the next publication
   * in arrival order.
   */
  private final BlockingQueue<PublishDiagnosticsParams> diagnostics = new LinkedBlockingQueue<>();
  /**
   * Filled by telemetryEvent. The test only checks that some event arrives after the
   * method-declaring action is requested.
   */
  private final BlockingQueue<Object> telemetry = new LinkedBlockingQueue<>();
  private LanguageServer server;
  @TempDir Path root;

  /** Opens a document and returns the diagnostics published for it. */
  private List<String> open(String uri, String text) throws Exception {
    server.getTextDocumentService().didOpen(new DidOpenTextDocumentParams(new TextDocumentItem(uri, "apex", 1, text)));
    // poll returns null if nothing arrives within 20 seconds, and the next line then throws a
    // NullPointerException.
    PublishDiagnosticsParams params = diagnostics.poll(20, TimeUnit.SECONDS);
    assertEquals(uri, params.getUri());
    // Each diagnostic becomes "<severity> <message>", for example "Error Missing ';' at '}'".
    return params.getDiagnostics().stream().map(d -> d.getSeverity() + " " + d.getMessage()).toList();
  }

  private String uri(String name) {
    return root.resolve(name).toUri().toString();
  }

  private List<CodeAction> actions(String uri, int line, int character) throws Exception {
    Position at = new Position(line, character);
    // Sends an empty range at the cursor and no diagnostics in the context. getRight assumes every
    // result is a CodeAction rather than a Command.
    return server.getTextDocumentService().codeAction(new CodeActionParams(new TextDocumentIdentifier(uri),
        new Range(at, at), new CodeActionContext(List.of()))).get().stream().map(Either::getRight).toList();
  }

  /** Applies edits given in source order, last first. */
  private static String apply(String text, List<TextEdit> edits) throws Exception {
    ApexDocument doc = new ApexDocument(URI.create("file:///x"), text);
    StringBuilder b = new StringBuilder(text);
    for (TextEdit e : Lists.reverse(edits)) {
      // Every offset is taken from the unedited text, so edits must not overlap. Applying the last
      // edit first keeps the earlier offsets valid.
      b.replace(doc.getOffset(e.getRange().getStart()), doc.getOffset(e.getRange().getEnd()), e.getNewText());
    }
    return b.toString();
  }

  @Test
  void answersAnEditorThroughTheLaunchersWiring() throws Exception {
    // Written before initialize, so the workspace already holds Other, which has no methods, and
    // the abstract Abs.
    Files.writeString(root.resolve("Other.cls"), "public class Other {\n}\n");
    Files.writeString(root.resolve("Abs.cls"), "public abstract class Abs {}");
    PipedInputStream serverIn = new PipedInputStream(), clientIn = new PipedInputStream();
    PipedOutputStream toServer = new PipedOutputStream(serverIn);
    // The server reads what the client writes to toServer, and the client reads the server's
    // replies from clientIn.
    ApexLanguageServerLauncher.launch(serverIn, new PipedOutputStream(clientIn)).startListening();
    var client = LSPLauncher.createClientLauncher(new LanguageClient() {
      public void telemetryEvent(Object o) { telemetry.add(o); }
      public void publishDiagnostics(PublishDiagnosticsParams p) { diagnostics.add(p); }
      public void showMessage(MessageParams p) {}
      public CompletableFuture<MessageActionItem> showMessageRequest(ShowMessageRequestParams p) { return null; }
      public void logMessage(MessageParams p) {}
    }, clientIn, toServer);
    client.startListening();
    server = client.getRemoteProxy();
    InitializeParams init = new InitializeParams();
    init.setRootUri(root.toUri().toString());
    server.initialize(init).get(20, TimeUnit.SECONDS);
    // Initialization creates the index database under .sfdx/tools in the workspace root.
    assertTrue(Files.exists(root.resolve(".sfdx/tools/apex.db")));

    assertEquals(List.of("Error Missing ';' at '}'"), open(uri("Bad.cls"), "public class Bad { void f() { Integer b = 1 } }"));
    String text = "public class C {\n    Integer m(Other other, Integer y) {\n        Integer x = 5 + y;\n"
        + "        Integer n = other.count(x, 'first name', -x, null);\n        Object a = new Abs();\n        x = y++;\n        return x;\n    }\n}";
    String c = uri("C.cls");
    // Two errors plus a hint for the undeclared count; the argument types are listed as Integer,
    // String, Integer and null.
    assertEquals(List.of("Error Method does not exist or incorrect signature: void count(Integer, String, Integer, null) from the type Other",
        "Error Abstract classes cannot be constructed: Abs", "Hint Method 'count' does not exist; a quick fix can declare it"), open(c, text));

    List<CodeAction> extract = actions(c, 2, 20);
    assertEquals(List.of("refactor.extract.variable", "refactor.extract.constant"), extract.stream().map(CodeAction::getKind).toList());
    for (CodeAction action : extract) {
      // The two expressions that already fail are replaced, so any error left after compiling with
      // an empty Other comes from the extraction. The edited text serves as the assertion message.
      String edited = apply(text, action.getEdit().getChanges().get(c)).replace("other.count(x, 'first name', -x, null)", "x").replace("new Abs()", "null");
      assertTrue(ApexCompiler.compile(Map.of(c, edited, "file:///O.cls", "public class Other {}")).stream()
          .allMatch(u -> u.getSyntaxErrors().isEmpty() && u.getErrors().getErrors().isEmpty()), edited);
    }
    assertTrue(actions(c, 5, 8).isEmpty() && actions(c, 5, 12).isEmpty()); // a written variable is not extracted
    // Character 28 falls inside count, and the first action offered there is taken as the one
    // declaring the method on Other.
    CodeAction fix = actions(c, 3, 28).get(0);
    assertNotNull(telemetry.poll(20, TimeUnit.SECONDS));
    TextEdit edit = fix.getEdit().getChanges().get(uri("Other.cls")).get(0);
    // The declared method is public, returns Integer and takes one parameter per argument. x keeps
    // its name, the string literal's text becomes first_name, the negated x is named i, and the
    // null argument becomes Object n. The body returns null.
    assertEquals("\n\n\tpublic Integer count(Integer x, String first_name, Integer i, Object n) {\n\t\treturn null;\n\t}", edit.getNewText());
    assertEquals(new Position(0, 20), edit.getRange().getStart());

    Files.writeString(root.resolve("I.cls"), "public interface I {}");
    Files.writeString(root.resolve("E.cls"), "public enum E { A }");
    // Calls i.go() on an interface, E.go() on an enum, and f(f(i)), which passes f's result back
    // to f.
    List<String> errors = open(uri("N.cls"), "public class N { void f(I i) { i.go(); E.go(); f(f(i)); } }");
    assertEquals(3, errors.size());
    // The test requires exactly three entries, all errors, so no hint may be published for these
    // calls.
    assertTrue(errors.stream().allMatch(m -> m.startsWith("Error Method does not exist")));
  }
}
