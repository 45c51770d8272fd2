/*
 * Supplies a GetAdvertisementTagsInteractor whenever the dependency graph asks for one. It draws
 * an InteractorExecutor, a MainThreadExecutor, a DatasourceNetwork and an AuthManager from their
 * providers and forwards them to DomainModule.provideGetAdvertisementTagsInteractor. The graph
 * creates the factory once with create and calls get per injection. The static provide method
 * performs the same module call for callers that already have the four objects.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAdvertisementTagsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideGetAdvertisementTagsInteractorFactory implements Factory<GetAdvertisementTagsInteractor> {
  private final DomainModule module;

  /**
   * Providers are resolved lazily inside get, so the executor each interactor receives depends on
   * the provider's scoping at that moment.
   */
  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  private final Provider<AuthManager> authManagerProvider;

  public DomainModule_ProvideGetAdvertisementTagsInteractorFactory(DomainModule module,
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
  public GetAdvertisementTagsInteractor get() {
    // Arguments are evaluated left to right, so the providers run in this order on each call. The
    // module is called every time, and this class keeps no instance.
    return provideGetAdvertisementTagsInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get(), authManagerProvider.get());
  }

  public static DomainModule_ProvideGetAdvertisementTagsInteractorFactory create(
      DomainModule module, Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    // Simply forwards to the constructor, so both creation paths are interchangeable.
    return new DomainModule_ProvideGetAdvertisementTagsInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  public static GetAdvertisementTagsInteractor provideGetAdvertisementTagsInteractor(
      DomainModule instance, InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor, DatasourceNetwork datasourceNetwork,
      AuthManager authManager) {
    // A null module result raises a NullPointerException here, so get never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideGetAdvertisementTagsInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork, authManager));
  }
}
