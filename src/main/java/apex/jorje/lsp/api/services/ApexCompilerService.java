package apex.jorje.lsp.api.services;

import apex.jorje.semantic.compiler.CodeUnit;

import java.util.List;

public interface ApexCompilerService {
    List<CodeUnit> compile();

    /** The unit of a URI in the last compile; null when there is none. */
    CodeUnit getCodeUnit(String uri);
}
