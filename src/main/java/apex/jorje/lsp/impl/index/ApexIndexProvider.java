/*
 * Creates the ApexIndex from a lazily resolved ServerSetup. The module's Singleton binding means
 * get runs at most once per injector.
 */
package apex.jorje.lsp.impl.index;

import apex.jorje.lsp.impl.workspace.ServerSetup;

import com.google.inject.*;

public class ApexIndexProvider implements Provider<ApexIndex> {
  private final Provider<ServerSetup> serverSetup;

  @Inject
  public ApexIndexProvider(Provider<ServerSetup> serverSetup) {
    this.serverSetup = serverSetup;
  }

  @Override
  public ApexIndex get() {
    return new ApexIndex(serverSetup);
  }
}
