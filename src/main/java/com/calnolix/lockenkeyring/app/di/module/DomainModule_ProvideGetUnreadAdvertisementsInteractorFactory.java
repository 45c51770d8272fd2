/*
 * Supplies GetUnreadAdvertisementsInteractor objects by giving DomainModule an InteractorExecutor,
 * a MainThreadExecutor, a DatasourceNetwork and an AuthManager, each drawn from its own provider.
 * get() resolves the four and calls the static provideGetUnreadAdvertisementsInteractor, which
 * delegates to the module and throws on a null result. The factory keeps only its module and
 * providers, so no interactor outlives a single get() call here.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetUnreadAdvertisementsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideGetUnreadAdvertisementsInteractorFactory
    implements
      Factory<GetUnreadAdvertisementsInteractor> {
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  private final Provider<AuthManager> authManagerProvider;

  /**
   * Assigns the five fields and nothing else; no provider is queried, so wiring this factory
   * creates no collaborator.
   */
  public DomainModule_ProvideGetUnreadAdvertisementsInteractorFactory(DomainModule module,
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
  public GetUnreadAdvertisementsInteractor get() {
    // All four providers are asked on every call, left to right, so sharing of collaborators
    // between interactors depends entirely on their bindings.
    return provideGetUnreadAdvertisementsInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get(), authManagerProvider.get());
  }

  /**
   * Static form of the constructor with matching parameters, used to build the factory without
   * resolving anything.
   */
  public static DomainModule_ProvideGetUnreadAdvertisementsInteractorFactory create(
      DomainModule module, Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    return new DomainModule_ProvideGetUnreadAdvertisementsInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  public static GetUnreadAdvertisementsInteractor provideGetUnreadAdvertisementsInteractor(
      DomainModule instance, InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor, DatasourceNetwork datasourceNetwork,
      AuthManager authManager) {
    // checkNotNullFromProvides converts a null module result into a NullPointerException, so
    // callers of get() never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideGetUnreadAdvertisementsInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork, authManager));
  }
}
