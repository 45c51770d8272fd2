/*
 * Supplies CheckAppUpdatesInteractor from DomainModule, using the same two executors and network
 * datasource as the privacy-policy interactor but no AuthManager. Each get() resolves all three
 * providers and null-checks the module's result.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.CheckAppUpdatesInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideCheckAppUpdatesInteractorFactory implements Factory<CheckAppUpdatesInteractor> {
  private final DomainModule module;

  /**
   * Stored as providers, so no executor is obtained until get() runs.
   */
  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  public DomainModule_ProvideCheckAppUpdatesInteractorFactory(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    this.module = module;
    this.interactorExecutorProvider = interactorExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.datasourceNetworkProvider = datasourceNetworkProvider;
  }

  @Override
  public CheckAppUpdatesInteractor get() {
    // The three providers are called left to right, and an exception from any of them stops the
    // module call.
    return provideCheckAppUpdatesInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get());
  }

  public static DomainModule_ProvideCheckAppUpdatesInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    // Builds a new factory on each call; an instance holds no state beyond the module and the
    // providers it was given.
    return new DomainModule_ProvideCheckAppUpdatesInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider);
  }

  public static CheckAppUpdatesInteractor provideCheckAppUpdatesInteractor(DomainModule instance,
      InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor,
      DatasourceNetwork datasourceNetwork) {
    // Throws a NullPointerException if the module returns null, so get() never yields a null
    // interactor.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckAppUpdatesInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork));
  }
}
