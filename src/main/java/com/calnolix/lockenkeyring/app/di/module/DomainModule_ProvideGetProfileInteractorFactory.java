/*
 * Hands out GetProfileInteractor objects by passing four provider-supplied collaborators, an
 * InteractorExecutor, a MainThreadExecutor, a DatasourceNetwork and an AuthManager, to
 * DomainModule. get() reads the providers and calls the static provideGetProfileInteractor, which
 * delegates to the module and throws if the module returns null. No interactor is cached here, so
 * every request reaches the module method again.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetProfileInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideGetProfileInteractorFactory
    implements
      Factory<GetProfileInteractor> {
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  private final Provider<AuthManager> authManagerProvider;

  /**
   * Saves the module and providers without reading them, so no collaborator exists until get() is
   * first called.
   */
  public DomainModule_ProvideGetProfileInteractorFactory(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    this.module = module;
    this.interactorExecutorProvider = interactorExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.datasourceNetworkProvider = datasourceNetworkProvider;
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public GetProfileInteractor get() {
    // Each call resolves all four providers left to right and discards them after the module
    // builds the interactor.
    return provideGetProfileInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get(), authManagerProvider.get());
  }

  /**
   * Static alias for the constructor with the same parameters; resolution still waits for get().
   */
  public static DomainModule_ProvideGetProfileInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    return new DomainModule_ProvideGetProfileInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  public static GetProfileInteractor provideGetProfileInteractor(DomainModule instance,
      InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor,
      DatasourceNetwork datasourceNetwork, AuthManager authManager) {
    // If the module method returns null, checkNotNullFromProvides throws NullPointerException
    // instead of letting null be injected.
    return Preconditions.checkNotNullFromProvides(instance.provideGetProfileInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork, authManager));
  }
}
