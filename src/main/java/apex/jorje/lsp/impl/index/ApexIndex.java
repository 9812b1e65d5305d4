/*
 * Stores and queries the nd database that indexes Apex resources. The static block builds a root
 * struct holding search indexes over file names, method names, type ids by Apex name, bytecode
 * name and namespace, and references by target symbol; every lookup runs a FieldSearchIndex query
 * against the root record at `address`. The package-private constructor opens the database file
 * under the workspace root's .sfdx/tools folder, while the public constructor wraps an Nd and root
 * address the caller already has. Case-insensitive whole-name lookups run as prefix searches whose
 * hits are then filtered or ranked by name length.
 */
package apex.jorje.lsp.impl.index;

import apex.jorje.lsp.impl.index.node.ApexClassInterfaceJunction;
import apex.jorje.lsp.impl.index.node.ApexField;
import apex.jorje.lsp.impl.index.node.ApexMethod;
import apex.jorje.lsp.impl.index.node.ApexMethodParameter;
import apex.jorje.lsp.impl.index.node.ApexReference;
import apex.jorje.lsp.impl.index.node.ApexResourceFile;
import apex.jorje.lsp.impl.index.node.ApexTreeNode;
import apex.jorje.lsp.impl.index.node.ApexType;
import apex.jorje.lsp.impl.index.node.ApexTypeId;
import apex.jorje.lsp.impl.index.node.SObjectField;
import apex.jorje.lsp.impl.workspace.ServerSetup;
import apex.jorje.semantic.compiler.Namespace;

import com.google.inject.Provider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.NdNode;
import org.eclipse.jdt.internal.core.nd.NdNodeTypeRegistry;
import org.eclipse.jdt.internal.core.nd.db.ChunkCache;
import org.eclipse.jdt.internal.core.nd.db.Database;
import org.eclipse.jdt.internal.core.nd.field.FieldSearchIndex;
import org.eclipse.jdt.internal.core.nd.field.StructDef;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Repository structure of all resources indexed within the Language Server
 */
public class ApexIndex {
  public static final String INDEX_FILENAME = "apex.db";

  /**
   * Each index is keyed on a FieldSearchKey of some node type, so a node becomes findable here
   * once that key is set on it.
   */
  public static final FieldSearchIndex<ApexResourceFile> FILES;
  public static final FieldSearchIndex<ApexMethod> METHODS;
  public static final FieldSearchIndex<ApexTypeId> TYPES_BY_APEX_NAME;
  public static final FieldSearchIndex<ApexTypeId> TYPES_BY_BYTECODE_NAME;
  public static final FieldSearchIndex<ApexTypeId> NAMESPACES;
  public static final FieldSearchIndex<ApexReference> REFERENCES_BY_TARGET_SYMBOL;

  private static final StructDef<ApexIndex> type;
  /**
   * Minimum, maximum and current versions are equal, so only this single format version is
   * accepted.
   */
  private static final int CURRENT_VERSION = Nd.version(42, 7);
  private static final int MAX_SUPPORTED_VERSION = Nd.version(42, 7);
  private static final int MIN_SUPPORTED_VERSION = Nd.version(42, 7);
  private static final Logger logger = LoggerFactory.getLogger(ApexIndex.class);
  /**
   * Guards reads and writes of globalNd in getGlobalNd.
   */
  private static final Object ndMutex = new Object();
  /**
   * Stateless ranker shared by every getResourceFile call.
   */
  private static final BestResourceFile bestResourceFile = new BestResourceFile();
  private final Nd nd;
  private final long address;
  /**
   * Ranks a hit higher the shorter its Apex name, as 500 divided by the name length and truncated:
   * "Account" (7) scores 71 and "AccountHistory" (14) scores 35, so the shortest prefix match
   * wins; names longer than 500 characters all score 0.
   */
  private final FieldSearchIndex.IResultRank shortestNameMatch =
      (baseNd, baseOffset) ->
          (long) (500.0F / ApexTypeId.APEX_NAME.get(baseNd, baseOffset).length());
  /**
   * Set only by the package-private constructor; getDBFile reads the workspace root from it.
   */
  private Provider<ServerSetup> rootPathProvider;
  private Nd globalNd;

  static {
    type = StructDef.create(ApexIndex.class);
    FILES = FieldSearchIndex.create(type, ApexResourceFile.FILENAME);
    METHODS = FieldSearchIndex.create(type, ApexMethod.METHOD_NAME);
    TYPES_BY_APEX_NAME = FieldSearchIndex.create(type, ApexTypeId.APEX_NAME);
    TYPES_BY_BYTECODE_NAME = FieldSearchIndex.create(type, ApexTypeId.BYTECODE_NAME);
    NAMESPACES = FieldSearchIndex.create(type, ApexTypeId.APEX_NAMESPACE);
    REFERENCES_BY_TARGET_SYMBOL = FieldSearchIndex.create(type, ApexReference.SYMBOL_NAME);
    // done() fixes the root layout, so every index has to be created above it.
    type.done();

    // The root struct must fit within 4096 bytes
    assert type.getFactory().getRecordSize() <= Database.CHUNK_SIZE;
  }

  /**
   * Wraps a root record that already exists at `address` in `nd`.
   */
  public ApexIndex(Nd nd, long address) {
    this.nd = nd;
    this.address = address;
  }

  /**
   * The root record sits at DATA_AREA_OFFSET, the start of the database's data area.
   */
  ApexIndex(Provider<ServerSetup> rootPathProvider) {
    this.rootPathProvider = rootPathProvider;
    this.nd = getGlobalNd();
    this.address = Database.DATA_AREA_OFFSET;
  }

  private static Nd createNd(File databaseFile, ChunkCache chunkCache) {
    return new Nd(
        databaseFile,
        chunkCache,
        createTypeRegistry(),
        MIN_SUPPORTED_VERSION,
        MAX_SUPPORTED_VERSION,
        CURRENT_VERSION);
  }

  /**
   * The numeric ids tell stored node records apart by type, so changing an existing id would make
   * records be read as the wrong type; ids 10 to 15 are not assigned here.
   */
  private static NdNodeTypeRegistry<NdNode> createTypeRegistry() {
    NdNodeTypeRegistry<NdNode> registry = new NdNodeTypeRegistry<>();
    registry.register(1, ApexField.type.getFactory());
    registry.register(2, ApexMethod.type.getFactory());
    registry.register(3, ApexMethodParameter.type.getFactory());
    registry.register(4, ApexResourceFile.type.getFactory());
    registry.register(5, ApexTreeNode.type.getFactory());
    registry.register(6, ApexType.type.getFactory());
    registry.register(7, ApexTypeId.type.getFactory());
    registry.register(8, SObjectField.type.getFactory());
    registry.register(9, ApexReference.type.getFactory());
    registry.register(16, ApexClassInterfaceJunction.type.getFactory());
    return registry;
  }

  public Nd getNd() {
    return nd;
  }

  /**
   * Among file records whose name matches `location`, picks the one with the latest
   * TIME_LAST_SCANNED through bestResourceFile.
   */
  public ApexResourceFile getResourceFile(String location) {
    return FILES.findBest(
        nd, address, FieldSearchIndex.SearchCriteria.create(location), bestResourceFile);
  }

  /**
   * Resolves to <root>/.sfdx/tools/apex.db, creating the folder first; a failure to create it is
   * logged and rethrown unchecked.
   */
  private File getDBFile() {
    String rootPath = this.rootPathProvider.get().getRootPath();
    Path folder = Paths.get(rootPath, ".sfdx", "tools");
    if (!Files.exists(folder)) {
      try {
        Files.createDirectories(folder);
      } catch (IOException ioe) {
        logger.error("Unable to create storage location", ioe);
        throw new RuntimeException(ioe);
      }
    }
    return Paths.get(rootPath, ".sfdx", "tools", INDEX_FILENAME).toFile();
  }

  /**
   * The field is read under the lock, the Nd is built outside it, and it is stored only if
   * globalNd is still unset, so a caller that loses a race returns the stored instance instead of
   * its own.
   */
  private Nd getGlobalNd() {
    Nd localNd;
    synchronized (ndMutex) {
      localNd = this.globalNd;
    }

    if (localNd != null) {
      return localNd;
    } else {
      localNd = createNd(getDBFile(), ChunkCache.getSharedInstance());
      synchronized (ndMutex) {
        if (this.globalNd == null) {
          this.globalNd = localNd;
        }

        return this.globalNd;
      }
    }
  }

  /**
   * Reuses any type id whose Apex name matches ignoring case, e.g. "account" returns an existing
   * "Account", and that id keeps its own bytecode name and namespace; only a newly created id gets
   * the namespace below.
   */
  public ApexTypeId getOrCreateApexTypeId(Namespace namespace, String apexName, String bytecodeName) {
    ApexTypeId existingTypeId = findExactTypeId(apexName);
    if (existingTypeId != null) {
      return existingTypeId;
    }

    ApexTypeId result = new ApexTypeId(nd, apexName, bytecodeName);

    // A type id may have no namespace
    if (namespace != null) {
      result.setApexNamespace(namespace.getGlobal());
    }
    return result;
  }

  /**
   * The ranker gives 0 to hits as long as the query and -1 to longer ones, so for "Account" a
   * stored "account" outranks "AccountHistory".
   */
  @Nullable
  public ApexTypeId findExactTypeId(String apexName) {
    FieldSearchIndex.SearchCriteria searchCriteria =
        FieldSearchIndex.SearchCriteria.create(apexName).matchCase(false).prefix(true);
    // nd ignores case only in prefix searches; a prefix as long as the name is the whole name
    return TYPES_BY_APEX_NAME.findBest(nd, address, searchCriteria,
        (n, a) -> ApexTypeId.APEX_NAME.get(n, a).length() == apexName.length() ? 0 : -1);
  }

  /**
   * Case-insensitive prefix search that prefers the shortest matching name through
   * shortestNameMatch.
   */
  @Nullable
  public ApexTypeId fuzzyFindTypeId(String apexName) {
    FieldSearchIndex.SearchCriteria searchCriteria =
        FieldSearchIndex.SearchCriteria.create(apexName).matchCase(false).prefix(true);
    return TYPES_BY_APEX_NAME.findBest(nd, address, searchCriteria, shortestNameMatch);
  }

  /**
   * Returns every case-insensitive prefix match with no ranking, so "Acc" yields both "Account"
   * and "AccountHistory".
   */
  public List<ApexTypeId> fuzzyFindTypeIds(String apexName) {
    FieldSearchIndex.SearchCriteria searchCriteria =
        FieldSearchIndex.SearchCriteria.create(apexName).matchCase(false).prefix(true);
    return TYPES_BY_APEX_NAME.findAll(nd, address, searchCriteria);
  }

  /**
   * Prefix match on namespace, so "ns" also returns type ids in a namespace named "nsx".
   */
  public List<ApexTypeId> findTypeIdsByNamespace(String namespace) {
    FieldSearchIndex.SearchCriteria searchCriteria =
        FieldSearchIndex.SearchCriteria.create(namespace).matchCase(false).prefix(true);
    return NAMESPACES.findAll(nd, address, searchCriteria);
  }

  List<ApexResourceFile> fuzzyFindResourceFiles(String file) {
    FieldSearchIndex.SearchCriteria searchCriteria =
        FieldSearchIndex.SearchCriteria.create(file).matchCase(false).prefix(true);
    return FILES.findAll(nd, address, searchCriteria);
  }

  /**
   * Returns the distinct file URIs of all indexed files that have errors.
   */
  public List<String> getFilesWithErrors() {
    return FILES.asList(nd, address).stream()
        .filter(f -> f.hasError() && f.getFilename().getString().startsWith("file:///"))
        .map(f -> f.getFilename().getString())
        .distinct()
        .collect(Collectors.toList());
  }

  /**
   * Unlike getResourceFile, returns the first hit in index order rather than the most recently
   * scanned record.
   */
  ApexResourceFile findResourceFile(String file) {
    FieldSearchIndex.SearchCriteria searchCriteria =
        FieldSearchIndex.SearchCriteria.create(file).matchCase(false);
    return FILES.findFirst(nd, address, searchCriteria);
  }

  /**
   * Matches the whole symbol name ignoring case: nd ignores case only in prefix searches, so the
   * prefix matches are kept when they are as long as the name.
   */
  public List<ApexReference> findReferencesBySymbolName(String symbolName) {
    FieldSearchIndex.SearchCriteria searchCriteria =
        FieldSearchIndex.SearchCriteria.create(symbolName).matchCase(false).prefix(true);
    // Drops prefix hits longer than the query, so "foo" keeps "FOO" but not "fooBar".
    return REFERENCES_BY_TARGET_SYMBOL.findAll(nd, address, searchCriteria).stream()
        .filter(r -> ApexReference.SYMBOL_NAME.get(nd, r.getAddress()).length()
            == symbolName.length())
        .collect(Collectors.toList());
  }

  /**
   * Walks every indexed method, so the cost grows with the size of the whole index.
   */
  public List<ApexMethod> getTestMethods() {
    return METHODS.asList(nd, address).stream().filter(ApexMethod::isTest).collect(Collectors.toList());
  }

  /**
   * Ranks file records by last scan time, so the newest record for a name wins.
   */
  private static final class BestResourceFile implements FieldSearchIndex.IResultRank {
    @Override
    public long getRank(Nd resourceFileNd, long resourceFileAddress) {
      return ApexResourceFile.TIME_LAST_SCANNED.get(resourceFileNd, resourceFileAddress);
    }
  }
}
