/*
 * Supplies a ReactivateKeyInteractor: get() resolves the interactor executor, main-thread
 * executor, network datasource and auth manager from their providers, then lets
 * DomainModule.provideReactivateKeyInteractor build the object. Only references are stored at
 * construction, so wiring the factory asks no provider for anything. In this class the static
 * provide method is the one place where the module is invoked and where a null result is rejected.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.ReactivateKeyInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DomainModule_ProvideReactivateKeyInteractorFactory implements Factory<ReactivateKeyInteractor> {
  /**
   * Kept as a plain instance, not a Provider, and called on every get(), so this factory itself
   * never returns a cached interactor.
   */
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  private final Provider<AuthManager> authManagerProvider;

  public DomainModule_ProvideReactivateKeyInteractorFactory(DomainModule module,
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
  public ReactivateKeyInteractor get() {
    // Each get() queries all four providers afresh, left to right, before the module sees any
    // argument.
    return provideReactivateKeyInteractor(
        module,
        interactorExecutorProvider.get(),
        mainThreadExecutorProvider.get(),
        datasourceNetworkProvider.get(),
        authManagerProvider.get());
  }

  /**
   * create takes the same arguments as the constructor and returns a new factory on each call; it
   * performs no checks on them.
   */
  public static DomainModule_ProvideReactivateKeyInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    return new DomainModule_ProvideReactivateKeyInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  public static ReactivateKeyInteractor provideReactivateKeyInteractor(DomainModule module,
      InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor,
      DatasourceNetwork datasourceNetwork,
      AuthManager authManager) {
    // A null from the module becomes a NullPointerException here instead of reaching the caller of
    // get().
    return Preconditions.checkNotNullFromProvides(
        module.provideReactivateKeyInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager));
  }
}
