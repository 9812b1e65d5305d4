package apex.jorje.lsp.impl.services;

import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.semantic.compiler.ApexCompiler;
import apex.jorje.semantic.compiler.CodeUnit;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;

/** Compiles every source of the workspace together. */
@Singleton
public class WorkspaceCompilerService implements ApexCompilerService {
    private final ApexDocumentService docService;
    private volatile List<CodeUnit> codeUnits = List.of();

    @Inject
    public WorkspaceCompilerService(ApexDocumentService docService) {
        this.docService = docService;
    }

    @Override
    public List<CodeUnit> compile() {
        codeUnits = ApexCompiler.compile(docService.getSources());
        return codeUnits;
    }

    @Override
    public CodeUnit getCodeUnit(String uri) {
        return codeUnits.stream().filter(unit -> unit.getUri().equals(uri)).findFirst().orElse(null);
    }
}
