/*
 * Builds a GetAccessPointDetailInteractor on demand. It pulls an InteractorExecutor, a
 * MainThreadExecutor, a DatasourceNetwork and an AuthManager from stored providers and passes them
 * to DomainModule.provideGetAccessPointDetailInteractor. The graph obtains the factory through
 * create and calls get whenever the interactor is injected. The static provide method runs the
 * same module call for callers holding concrete values.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointDetailInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideGetAccessPointDetailInteractorFactory implements Factory<GetAccessPointDetailInteractor> {
  private final DomainModule module;

  /**
   * Providers rather than instances are stored, so the executor handed to each new interactor
   * follows that provider's scoping.
   */
  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  private final Provider<AuthManager> authManagerProvider;

  public DomainModule_ProvideGetAccessPointDetailInteractorFactory(DomainModule module,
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
  public GetAccessPointDetailInteractor get() {
    // Evaluates the four providers left to right on every call, then delegates to the static
    // method. Repeated calls reach the module repeatedly, since nothing is memoized.
    return provideGetAccessPointDetailInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get(), authManagerProvider.get());
  }

  public static DomainModule_ProvideGetAccessPointDetailInteractorFactory create(
      DomainModule module, Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    // A static entry point that simply forwards to the constructor.
    return new DomainModule_ProvideGetAccessPointDetailInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  public static GetAccessPointDetailInteractor provideGetAccessPointDetailInteractor(
      DomainModule instance, InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor, DatasourceNetwork datasourceNetwork,
      AuthManager authManager) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException, so
    // injection fails immediately instead of passing null on.
    return Preconditions.checkNotNullFromProvides(instance.provideGetAccessPointDetailInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork, authManager));
  }
}
