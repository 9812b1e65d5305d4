/*
 * Compiles the workspace into code units and looks one up by URI.
 */
package apex.jorje.lsp.api.services;

import apex.jorje.semantic.compiler.CodeUnit;

import java.util.List;

public interface ApexCompilerService {
    List<CodeUnit> compile();

    CodeUnit getCodeUnit(String uri);
}
