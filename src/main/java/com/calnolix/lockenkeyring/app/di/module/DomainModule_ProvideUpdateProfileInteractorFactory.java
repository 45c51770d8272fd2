/*
 * Provides an UpdateProfileInteractor: get() resolves an InteractorExecutor, MainThreadExecutor,
 * DatasourceNetwork and AuthManager through stored providers and gives them to
 * DomainModule.provideUpdateProfileInteractor, whose result must not be null. The constructor and
 * create only record the module and providers, so building the factory resolves none of them.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.UpdateProfileInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DomainModule_ProvideUpdateProfileInteractorFactory implements Factory<UpdateProfileInteractor> {
  /**
   * Held as a direct reference and called on each get(). Whether every request gets a fresh
   * interactor is decided by the module method, not here.
   */
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  private final Provider<AuthManager> authManagerProvider;

  public DomainModule_ProvideUpdateProfileInteractorFactory(DomainModule module,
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
  public UpdateProfileInteractor get() {
    // Providers are consulted left to right on every call, so a failing provider earlier in the
    // list prevents the later ones and the module from running.
    return provideUpdateProfileInteractor(
        module,
        interactorExecutorProvider.get(),
        mainThreadExecutorProvider.get(),
        datasourceNetworkProvider.get(),
        authManagerProvider.get());
  }

  public static DomainModule_ProvideUpdateProfileInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    return new DomainModule_ProvideUpdateProfileInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  /**
   * Callable without a factory instance when the four dependencies are already resolved; get()
   * delegates to it.
   */
  public static UpdateProfileInteractor provideUpdateProfileInteractor(DomainModule module,
      InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor,
      DatasourceNetwork datasourceNetwork,
      AuthManager authManager) {
    // A null from the module raises NullPointerException here rather than being returned.
    return Preconditions.checkNotNullFromProvides(
        module.provideUpdateProfileInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager));
  }
}
