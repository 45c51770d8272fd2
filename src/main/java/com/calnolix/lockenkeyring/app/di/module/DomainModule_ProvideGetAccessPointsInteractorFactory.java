/*
 * Hands out GetAccessPointsInteractor instances to the dependency graph. get collects an
 * interactor executor, a main-thread executor, a DatasourceNetwork and an AuthManager from their
 * providers and passes them to DomainModule.provideGetAccessPointsInteractor. Construction of the
 * factory goes through create or the constructor. The static provide method reaches the same
 * module method for callers that have the four values directly.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideGetAccessPointsInteractorFactory implements Factory<GetAccessPointsInteractor> {
  /**
   * The module whose method builds each interactor; all calls share this one instance.
   */
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  private final Provider<AuthManager> authManagerProvider;

  public DomainModule_ProvideGetAccessPointsInteractorFactory(DomainModule module,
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
  public GetAccessPointsInteractor get() {
    // Each call asks the four providers in argument order and invokes the module again. No
    // interactor is retained between calls, so any sharing comes from DomainModule's own logic.
    return provideGetAccessPointsInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get(), authManagerProvider.get());
  }

  public static DomainModule_ProvideGetAccessPointsInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    // Delegates straight to the constructor, with no extra checks.
    return new DomainModule_ProvideGetAccessPointsInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  public static GetAccessPointsInteractor provideGetAccessPointsInteractor(DomainModule instance,
      InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor,
      DatasourceNetwork datasourceNetwork, AuthManager authManager) {
    // checkNotNullFromProvides makes a null from the module fail with a NullPointerException
    // instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideGetAccessPointsInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork, authManager));
  }
}
