/*
 * Builds a MarkAdvertisementAsReadInteractor by taking an InteractorExecutor, MainThreadExecutor,
 * DatasourceNetwork and AuthManager from providers and passing them to
 * DomainModule.provideMarkAdvertisementAsReadInteractor. The constructor and create only store the
 * module and providers, so nothing is resolved until get() runs. The static provide method also
 * accepts arguments that are already resolved, and it refuses a null result from the module.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.MarkAdvertisementAsReadInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DomainModule_ProvideMarkAdvertisementAsReadInteractorFactory implements Factory<MarkAdvertisementAsReadInteractor> {
  /**
   * Used directly rather than through a Provider. The factory caches nothing, so each get() calls
   * the module method again, and any reuse of one interactor depends on the module or the
   * enclosing scope.
   */
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  private final Provider<AuthManager> authManagerProvider;

  public DomainModule_ProvideMarkAdvertisementAsReadInteractorFactory(DomainModule module,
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
  public MarkAdvertisementAsReadInteractor get() {
    // Arguments are evaluated left to right, so the four providers are asked in the order listed.
    // An exception from one of them stops the later ones from being asked.
    return provideMarkAdvertisementAsReadInteractor(
        module,
        interactorExecutorProvider.get(),
        mainThreadExecutorProvider.get(),
        datasourceNetworkProvider.get(),
        authManagerProvider.get());
  }

  public static DomainModule_ProvideMarkAdvertisementAsReadInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    return new DomainModule_ProvideMarkAdvertisementAsReadInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  public static MarkAdvertisementAsReadInteractor provideMarkAdvertisementAsReadInteractor(DomainModule module,
      InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor,
      DatasourceNetwork datasourceNetwork,
      AuthManager authManager) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so get()
    // never hands a null interactor to the code being injected.
    return Preconditions.checkNotNullFromProvides(
        module.provideMarkAdvertisementAsReadInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager));
  }
}
