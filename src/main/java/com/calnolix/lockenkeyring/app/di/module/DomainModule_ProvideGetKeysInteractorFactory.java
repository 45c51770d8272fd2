/*
 * Delivers GetKeysInteractor objects to Dagger by feeding DomainModule an InteractorExecutor, a
 * MainThreadExecutor, a DatasourceNetwork and an AuthManager. get() resolves each from its
 * provider and routes them through the static provideGetKeysInteractor, which invokes the module
 * and throws on a null return. Only the module and providers are held; built interactors are not
 * stored, so each get() triggers a fresh module call.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeysInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideGetKeysInteractorFactory
    implements
      Factory<GetKeysInteractor> {
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  private final Provider<AuthManager> authManagerProvider;

  /**
   * Construction just assigns fields and resolves no dependency, which keeps wiring cheap until an
   * interactor is requested.
   */
  public DomainModule_ProvideGetKeysInteractorFactory(DomainModule module,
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
  public GetKeysInteractor get() {
    // Providers are read in argument order on every call, and how each one is bound decides
    // whether its collaborator is shared.
    return provideGetKeysInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get(), authManagerProvider.get());
  }

  /**
   * Same as the constructor, exposed as a static method for components to call.
   */
  public static DomainModule_ProvideGetKeysInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    return new DomainModule_ProvideGetKeysInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  public static GetKeysInteractor provideGetKeysInteractor(DomainModule instance,
      InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor,
      DatasourceNetwork datasourceNetwork, AuthManager authManager) {
    // checkNotNullFromProvides rejects a null from the module with NullPointerException before it
    // can be injected.
    return Preconditions.checkNotNullFromProvides(instance.provideGetKeysInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork, authManager));
  }
}
