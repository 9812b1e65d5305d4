/*
 * Writes compiled code units into the shared index. For each unit, its old file records are
 * deleted, a new resource-file record is created with an error flag, and the unit's class, methods
 * and called method names are added. Indexing the workspace and indexing one file both compile the
 * whole workspace first; the single-file path keeps only the unit whose uri matches. All writes
 * happen while the index's write lock is held.
 */
package apex.jorje.lsp.impl.index;

import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.impl.index.converter.*;
import apex.jorje.lsp.impl.index.node.*;
import apex.jorje.lsp.impl.workspace.ServerSetup;
import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.visitor.*;
import apex.jorje.semantic.compiler.*;

import com.google.gson.JsonParser;
import com.google.inject.*;

import java.nio.file.*;
import java.util.List;

import org.eclipse.jdt.internal.core.nd.Nd;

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
    // Matching is exact string equality on the uri, so a uri spelled differently matches no unit
    // and nothing is indexed.
    index(compiler.compile().stream().filter(unit -> unit.getUri().equals(uri)).toList());
  }

  private void index(List<CodeUnit> units) {
    ApexIndex apexIndex = index.get();
    Nd nd = apexIndex.getNd();
    // The namespace is read once per call and applied to every workspace type id created in this
    // pass.
    TypeInfoConverter types = new TypeInfoConverter(new TypeIdConverter(apexIndex, namespace()));
    nd.acquireWriteLock(null);
    try {
      for (CodeUnit unit : units) {
        // Deletes records for this uri until none remain, so reindexing replaces a file's entries
        // instead of adding duplicates.
        for (ApexResourceFile old; (old = apexIndex.findResourceFile(unit.getUri())) != null; ) {
          old.delete();
        }
        ApexResourceFile file = new ApexResourceFile(nd, unit.getUri(),
            !unit.getSyntaxErrors().isEmpty() || !unit.getErrors().getErrors().isEmpty());
        if (unit.getNode() != null) {
          types.addType(unit.getNode(), file);
          // Returning true from defaultVisit descends into every node, so calls nested at any
          // depth are found.
          unit.getNode().traverse(new AstVisitor<NoopScope>() {
            @Override protected boolean defaultVisit() { return true; }

            @Override public boolean visit(MethodCallExpression call, NoopScope scope) {
              // Only calls that resolved to a method create a reference, and the reference is
              // keyed by that method's name.
              call.getMethod().ifPresent(method -> new ApexReference(file, method.getName()));
              return true;
            }
          }, NoopScope.get());
        }
      }
    } finally {
      // Released in finally, so a failure on one unit doesn't leave the lock held.
      nd.releaseWriteLock(0, true);
    }
  }

  /**
   * Reads the "namespace" field of sfdx-project.json under the workspace root. A missing file, bad
   * JSON or an absent field all fall back to Namespace.EMPTY.
   */
  private Namespace namespace() {
    try {
      String json = Files.readString(Paths.get(setup.get().getRootPath(), "sfdx-project.json"));
      return new Namespace(
          JsonParser.parseString(json).getAsJsonObject().get("namespace").getAsString());
    } catch (Exception e) {
      return Namespace.EMPTY;
    }
  }
}
