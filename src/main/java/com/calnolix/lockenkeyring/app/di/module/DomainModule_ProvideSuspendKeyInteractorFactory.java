/*
 * Wraps DomainModule.provideSuspendKeyInteractor as a Factory. On get(), an InteractorExecutor,
 * MainThreadExecutor, DatasourceNetwork and AuthManager are pulled from providers and passed to
 * the module, and the returned SuspendKeyInteractor is checked for null. Nothing is resolved at
 * construction, where the module and providers are only stored.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.SuspendKeyInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DomainModule_ProvideSuspendKeyInteractorFactory implements Factory<SuspendKeyInteractor> {
  /**
   * The module method runs on every get(); this class keeps no copy of the result.
   */
  private final DomainModule module;

  /**
   * Resolved on demand in get(), so what it returns each time depends on how the provider was
   * bound.
   */
  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  private final Provider<AuthManager> authManagerProvider;

  public DomainModule_ProvideSuspendKeyInteractorFactory(DomainModule module,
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
  public SuspendKeyInteractor get() {
    // All four providers are queried on each get(), in the listed order, before
    // provideSuspendKeyInteractor runs. An exception from any of them ends the call there.
    return provideSuspendKeyInteractor(
        module,
        interactorExecutorProvider.get(),
        mainThreadExecutorProvider.get(),
        datasourceNetworkProvider.get(),
        authManagerProvider.get());
  }

  /**
   * Returns a new factory on each call and only forwards its arguments to the constructor.
   */
  public static DomainModule_ProvideSuspendKeyInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    return new DomainModule_ProvideSuspendKeyInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  public static SuspendKeyInteractor provideSuspendKeyInteractor(DomainModule module,
      InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor,
      DatasourceNetwork datasourceNetwork,
      AuthManager authManager) {
    // checkNotNullFromProvides passes a non-null interactor through unchanged and throws
    // NullPointerException on null.
    return Preconditions.checkNotNullFromProvides(
        module.provideSuspendKeyInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager));
  }
}
