/*
 * Produces a FilterAccessPointsInteractor for the dependency graph. get resolves four dependencies
 * from their providers: the interactor executor, the main-thread executor, a DatasourceNetwork and
 * an AuthManager. It then delegates construction to
 * DomainModule.provideFilterAccessPointsInteractor. The static provide method lets code that
 * already holds those four objects reach the same module call without providers.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.FilterAccessPointsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideFilterAccessPointsInteractorFactory implements Factory<FilterAccessPointsInteractor> {
  /**
   * The module that actually constructs the interactor; this class only gathers its arguments.
   */
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  /**
   * Resolved on every get call, like the other providers, so a changed AuthManager binding is
   * picked up without rebuilding this factory.
   */
  private final Provider<AuthManager> authManagerProvider;

  public DomainModule_ProvideFilterAccessPointsInteractorFactory(DomainModule module,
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
  public FilterAccessPointsInteractor get() {
    // Providers are asked in parameter order, InteractorExecutor first and AuthManager last. The
    // module is invoked afresh each time, and no instance is kept here.
    return provideFilterAccessPointsInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get(), authManagerProvider.get());
  }

  public static DomainModule_ProvideFilterAccessPointsInteractorFactory create(
      DomainModule module, Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    // Equivalent to calling the constructor with the same five arguments.
    return new DomainModule_ProvideFilterAccessPointsInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  public static FilterAccessPointsInteractor provideFilterAccessPointsInteractor(
      DomainModule instance, InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor, DatasourceNetwork datasourceNetwork,
      AuthManager authManager) {
    // The result is checked for null, and a NullPointerException is thrown if the module returned
    // none.
    return Preconditions.checkNotNullFromProvides(instance.provideFilterAccessPointsInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork, authManager));
  }
}
