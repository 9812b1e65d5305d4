/*
 * Indexes a small temporary workspace through the server's Guice module and queries the resulting
 * index. Setup writes three classes and a project file naming namespace ns, and sets the root path
 * before indexWorkspace runs. Every query runs while holding the index's read lock. The second
 * test reindexes one changed file, then repeats the full setup to check that records are replaced
 * rather than added.
 */
package apex.jorje.lsp.impl.index;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import apex.jorje.lsp.impl.ApexLanguageServerModule;
import apex.jorje.lsp.impl.workspace.ServerSetup;
import com.google.inject.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Collectors;
import org.eclipse.jdt.internal.core.nd.IReader;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ApexIndexTest {
  @TempDir Path root;
  ApexIndexer indexer;
  ApexIndex index;

  @BeforeEach
  void indexWorkspace() throws Exception {
    Files.writeString(root.resolve("sfdx-project.json"), "{\"namespace\": \"ns\"}");
    write("Acc", "public class Acc { public static Integer one() { return 1; } }");
    // Acc.no does not exist, so AccHelper becomes the only file with errors.
    write("AccHelper", "public class AccHelper { Integer two() { return Acc.one() + Acc.no(); } }");
    // a is annotated @IsTest and b uses testMethod; c is neither, so the index holds exactly two
    // test methods.
    write("AccTest", "@IsTest class AccTest { @IsTest static void a() { Acc.one(); }"
        + " static testMethod void b() {} void c() {} }");
    Injector injector = Guice.createInjector(new ApexLanguageServerModule());
    injector.getInstance(ServerSetup.class).setRootPath(root.toString());
    indexer = injector.getInstance(ApexIndexer.class);
    indexer.indexWorkspace();
    index = injector.getInstance(ApexIndex.class);
  }

  @Test
  void answersQueries() {
    // Index reads need the read lock, which is released when the try block ends.
    try (IReader reader = index.getNd().acquireReadLock()) {
      // Exact lookup ignores case: "aCC" finds Acc.
      assertEquals("Acc", index.findExactTypeId("aCC").getApexName().getString());
      assertEquals("Acc", index.fuzzyFindTypeId("ac").getApexName().getString());
      // Acc, AccHelper and AccTest all match "acc".
      assertEquals(3, index.fuzzyFindTypeIds("acc").size());
      assertEquals(3, index.findTypeIdsByNamespace("ns").size());
      assertEquals(List.of(uri("AccHelper")), index.getFilesWithErrors());
      // Finds the calls to Acc.one() in AccHelper and AccTest, even though the name is given in
      // upper case.
      assertEquals(2, index.findReferencesBySymbolName("ONE").size());
      assertFalse(index.getResourceFile(uri("Acc")).hasError());
      assertEquals(Set.of("AccTest.a", "AccTest.b"), testMethods());
    }
  }

  @Test
  void reindexingAFileReplacesItsRecords() throws Exception {
    write("AccTest", "@IsTest class AccTest { @IsTest static void z() {} }");
    indexer.indexFile(uri("AccTest"));
    try (IReader reader = index.getNd().acquireReadLock()) {
      assertEquals(Set.of("AccTest.z"), testMethods());
      // AccTest no longer calls one, so only the reference in AccHelper remains.
      assertEquals(1, index.findReferencesBySymbolName("one").size());
      // The reindexed file has a single record, not an old one beside the new.
      assertEquals(1, index.fuzzyFindResourceFiles(uri("AccTest")).size());
    }
    indexWorkspace(); // two later starts, each reading apex.db
    indexWorkspace();
    try (IReader reader = index.getNd().acquireReadLock()) {
      // Setup rewrote AccTest with its first source, so a and b are back and z is gone.
      assertEquals(Set.of("AccTest.a", "AccTest.b"), testMethods());
    }
  }

  private Set<String> testMethods() {
    // Formats each test method as "Type.method", for example "AccTest.a".
    return index.getTestMethods().stream()
        .map(m -> m.getDefiningType().getTypeId().getApexName().getString() + "."
            + m.getMethodName().getString())
        .collect(Collectors.toSet());
  }

  private void write(String name, String source) throws Exception {
    Files.writeString(root.resolve(name + ".cls"), source);
  }

  private String uri(String name) {
    return root.resolve(name + ".cls").toUri().toString();
  }
}
