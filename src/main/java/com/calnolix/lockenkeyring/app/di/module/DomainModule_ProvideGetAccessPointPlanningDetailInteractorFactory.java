/*
 * Creates GetAccessPointPlanningDetailInteractor instances for the dependency graph. Each get call
 * resolves the interactor executor, main-thread executor, DatasourceNetwork and AuthManager from
 * their providers. It then forwards them to
 * DomainModule.provideGetAccessPointPlanningDetailInteractor. A factory is obtained once through
 * create, and its get can be called any number of times. The static provide method repeats the
 * module call for callers that supply the dependencies themselves.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointPlanningDetailInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideGetAccessPointPlanningDetailInteractorFactory implements Factory<GetAccessPointPlanningDetailInteractor> {
  /**
   * Single module instance reused for every interactor this factory creates.
   */
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  /**
   * Queried on each get call, after the other three providers, because it is the last argument.
   */
  private final Provider<AuthManager> authManagerProvider;

  public DomainModule_ProvideGetAccessPointPlanningDetailInteractorFactory(DomainModule module,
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
  public GetAccessPointPlanningDetailInteractor get() {
    // Every call fetches fresh values from all four providers and calls the module again. Sharing
    // an interactor between calls is up to DomainModule, not this factory.
    return provideGetAccessPointPlanningDetailInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get(), authManagerProvider.get());
  }

  public static DomainModule_ProvideGetAccessPointPlanningDetailInteractorFactory create(
      DomainModule module, Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    // Forwards all five arguments unchanged to the constructor.
    return new DomainModule_ProvideGetAccessPointPlanningDetailInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  public static GetAccessPointPlanningDetailInteractor provideGetAccessPointPlanningDetailInteractor(
      DomainModule instance, InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor, DatasourceNetwork datasourceNetwork,
      AuthManager authManager) {
    // Rejects a null module result with a NullPointerException, so the graph never receives a null
    // interactor.
    return Preconditions.checkNotNullFromProvides(instance.provideGetAccessPointPlanningDetailInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork, authManager));
  }
}
