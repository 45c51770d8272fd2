/*
 * Provides a GetAccessPointPlanningsInteractor to the dependency graph. It fetches an
 * InteractorExecutor, a MainThreadExecutor, a DatasourceNetwork and an AuthManager from four
 * providers and passes them, in that order, to
 * DomainModule.provideGetAccessPointPlanningsInteractor. The factory is built once through create,
 * and get is called for each injection. The static provide method performs that module call for
 * callers that already hold the dependencies.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointPlanningsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideGetAccessPointPlanningsInteractorFactory implements Factory<GetAccessPointPlanningsInteractor> {
  private final DomainModule module;

  /**
   * Kept as a provider so each get obtains the executor anew; reuse across interactors depends on
   * the provider's scope.
   */
  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  private final Provider<AuthManager> authManagerProvider;

  public DomainModule_ProvideGetAccessPointPlanningsInteractorFactory(DomainModule module,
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
  public GetAccessPointPlanningsInteractor get() {
    // Resolves the providers left to right on every invocation and delegates to the static method.
    // Nothing is cached, so each call reaches the module.
    return provideGetAccessPointPlanningsInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get(), authManagerProvider.get());
  }

  public static DomainModule_ProvideGetAccessPointPlanningsInteractorFactory create(
      DomainModule module, Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    // Same effect as the constructor; it exists as a static alternative for wiring code.
    return new DomainModule_ProvideGetAccessPointPlanningsInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  public static GetAccessPointPlanningsInteractor provideGetAccessPointPlanningsInteractor(
      DomainModule instance, InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor, DatasourceNetwork datasourceNetwork,
      AuthManager authManager) {
    // Throws a NullPointerException if the module returns null, keeping null out of the injected
    // value.
    return Preconditions.checkNotNullFromProvides(instance.provideGetAccessPointPlanningsInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork, authManager));
  }
}
