package apex.jorje.lsp.impl.index;

import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.impl.index.converter.TypeIdConverter;
import apex.jorje.lsp.impl.index.converter.TypeInfoConverter;
import apex.jorje.lsp.impl.index.node.ApexReference;
import apex.jorje.lsp.impl.index.node.ApexResourceFile;
import apex.jorje.lsp.impl.workspace.ServerSetup;
import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.NoopScope;
import apex.jorje.semantic.compiler.CodeUnit;
import apex.jorje.semantic.compiler.Namespace;

import com.google.gson.JsonParser;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.eclipse.jdt.internal.core.nd.Nd;

/** Stores each compiled file's class, methods and method calls, replacing what it had stored. */
public class ApexIndexer {
  private final Provider<ApexIndex> index;
  private final ApexCompilerService compiler;
  private final Provider<ServerSetup> setup;

  @Inject
  public ApexIndexer(Provider<ApexIndex> index, ApexCompilerService compiler,
      Provider<ServerSetup> setup) {
    this.index = index;
    this.compiler = compiler;
    this.setup = setup;
  }

  public void indexWorkspace() {
    index(compiler.compile());
  }

  public void indexFile(String uri) {
    index(compiler.compile().stream().filter(unit -> unit.getUri().equals(uri)).toList());
  }

  private void index(List<CodeUnit> units) {
    ApexIndex apexIndex = index.get();
    Nd nd = apexIndex.getNd();
    TypeInfoConverter types = new TypeInfoConverter(new TypeIdConverter(apexIndex, namespace()));
    nd.acquireWriteLock(null);
    try {
      for (CodeUnit unit : units) {
        for (ApexResourceFile old; (old = apexIndex.findResourceFile(unit.getUri())) != null; ) {
          old.delete();
        }
        ApexResourceFile file = new ApexResourceFile(nd, unit.getUri(),
            !unit.getSyntaxErrors().isEmpty() || !unit.getErrors().getErrors().isEmpty());
        if (unit.getNode() != null) {
          types.addType(unit.getNode(), file);
          unit.getNode().traverse(new AstVisitor<NoopScope>() {
            @Override protected boolean defaultVisit() { return true; }

            @Override public boolean visit(MethodCallExpression call, NoopScope scope) {
              call.getMethod().ifPresent(method -> new ApexReference(file, method.getName()));
              return true;
            }
          }, NoopScope.get());
        }
      }
    } finally {
      nd.releaseWriteLock();
    }
  }

  private Namespace namespace() {
    try {
      String json = Files.readString(Paths.get(setup.get().getRootPath(), "sfdx-project.json"));
      return new Namespace(
          JsonParser.parseString(json).getAsJsonObject().get("namespace").getAsString());
    } catch (Exception e) { // no file, unreadable, or no "namespace" key
      return Namespace.EMPTY;
    }
  }
}
