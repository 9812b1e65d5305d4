/*
 * Guice bindings that pick the implementation behind each server service interface, with the
 * document and compiler services both resolving to Workspace.
 */
package apex.jorje.lsp.impl;

import apex.jorje.lsp.api.codeActions.QuickFixProvider;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.visitors.VisitorFactory;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.codeActions.quickFix.DeclareMissingMethodProvider;
import apex.jorje.lsp.impl.index.*;
import apex.jorje.lsp.impl.visitors.ApexVisitorFactory;
import apex.jorje.lsp.impl.workspace.Workspace;

import com.google.inject.*;

public class ApexLanguageServerModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(ApexDocumentService.class).to(Workspace.class);
        bind(ApexCompilerService.class).to(Workspace.class);
        bind(VisitorFactory.class).to(ApexVisitorFactory.class);
        bind(QuickFixProvider.class).to(DeclareMissingMethodProvider.class);
        // The index is built through ApexIndexProvider at most once per injector, and that one
        // instance is shared by everything that injects ApexIndex or a Provider of it.
        bind(ApexIndex.class).toProvider(ApexIndexProvider.class).in(Singleton.class);
    }
}
