/*
 * Supplies a DeleteAdvertisementInteractor to the dependency graph. It takes an
 * InteractorExecutor, a MainThreadExecutor, a DatasourceNetwork and an AuthManager from their
 * providers and hands them to DomainModule.provideDeleteAdvertisementInteractor. The graph builds
 * this factory through create or the constructor, then calls get each time it needs the
 * interactor. The static provide method does the same work for callers that already hold all four
 * dependencies.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.DeleteAdvertisementInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideDeleteAdvertisementInteractorFactory implements Factory<DeleteAdvertisementInteractor> {
  /**
   * Module instance whose provide method builds the interactor; every get call goes through this
   * one object.
   */
  private final DomainModule module;

  /**
   * Providers are kept instead of resolved values, so each get asks them again, and their own
   * scoping decides whether the same executor comes back.
   */
  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  private final Provider<AuthManager> authManagerProvider;

  public DomainModule_ProvideDeleteAdvertisementInteractorFactory(DomainModule module,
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
  public DeleteAdvertisementInteractor get() {
    // Arguments are evaluated left to right, so the providers are queried in this order,
    // AuthManager last, on every call. Nothing is cached here, so whether two calls share an
    // interactor depends on DomainModule.
    return provideDeleteAdvertisementInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get(), authManagerProvider.get());
  }

  public static DomainModule_ProvideDeleteAdvertisementInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    // Only wraps the constructor, so a factory from create behaves exactly like one built
    // directly.
    return new DomainModule_ProvideDeleteAdvertisementInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  public static DeleteAdvertisementInteractor provideDeleteAdvertisementInteractor(
      DomainModule instance, InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor, DatasourceNetwork datasourceNetwork,
      AuthManager authManager) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so get never yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideDeleteAdvertisementInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork, authManager));
  }
}
