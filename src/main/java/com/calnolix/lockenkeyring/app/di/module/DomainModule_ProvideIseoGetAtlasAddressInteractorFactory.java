/*
 * Supplies IseoGetAtlasAddressInteractor through DomainModule, using five dependencies instead of
 * three. Besides the two executors and DatasourceNetwork, the interactor also receives an
 * AuthManager and a PreferencesManager. get() resolves all five providers in argument order and
 * forwards them with the module to the static helper. That helper calls the module and throws if
 * the result is null.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoGetAtlasAddressInteractor;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideIseoGetAtlasAddressInteractorFactory implements Factory<IseoGetAtlasAddressInteractor> {
  /**
   * Module whose provideIseoGetAtlasAddressInteractor does the construction; stored without a null
   * check.
   */
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  /**
   * Extra dependency not needed by the other Iseo factories here; resolved on each get() like the
   * rest.
   */
  private final Provider<AuthManager> authManagerProvider;

  /**
   * Second extra dependency; it is passed last to the module method, matching the parameter order
   * of the static helper.
   */
  private final Provider<PreferencesManager> preferencesManagerProvider;

  public DomainModule_ProvideIseoGetAtlasAddressInteractorFactory(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.module = module;
    this.interactorExecutorProvider = interactorExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.datasourceNetworkProvider = datasourceNetworkProvider;
    this.authManagerProvider = authManagerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public IseoGetAtlasAddressInteractor get() {
    // Order matters only for provider side effects: executors first, then network, auth and
    // preferences. A failure in any provider aborts before the module is called.
    return provideIseoGetAtlasAddressInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get(), authManagerProvider.get(), preferencesManagerProvider.get());
  }

  public static DomainModule_ProvideIseoGetAtlasAddressInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    // Argument order must match the constructor exactly; swapping the two new providers would not
    // compile, since their types differ.
    return new DomainModule_ProvideIseoGetAtlasAddressInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider, preferencesManagerProvider);
  }

  public static IseoGetAtlasAddressInteractor provideIseoGetAtlasAddressInteractor(
      DomainModule instance, InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor, DatasourceNetwork datasourceNetwork,
      AuthManager authManager, PreferencesManager preferencesManager) {
    // Wraps the module call so a null interactor becomes a NullPointerException rather than being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideIseoGetAtlasAddressInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork, authManager, preferencesManager));
  }
}
