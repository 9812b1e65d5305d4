package apex.jorje.lsp.impl.index;

import apex.jorje.lsp.impl.workspace.ServerSetup;

import com.google.inject.Inject;
import com.google.inject.Provider;

/** Opens the workspace's index once its root is known. */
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
