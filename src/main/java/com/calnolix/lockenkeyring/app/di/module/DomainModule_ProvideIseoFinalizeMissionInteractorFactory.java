/*
 * Creates IseoFinalizeMissionInteractor for Dagger by calling DomainModule with three resolved
 * dependencies. The fields are fixed at construction. get() queries the InteractorExecutor,
 * MainThreadExecutor and DatasourceNetwork providers in that order and forwards them to the static
 * helper. The helper calls the module and rejects a null result.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoFinalizeMissionInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideIseoFinalizeMissionInteractorFactory implements Factory<IseoFinalizeMissionInteractor> {
  /**
   * Module that performs the construction; not null-checked, so a null value causes a
   * NullPointerException on the first get().
   */
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  public DomainModule_ProvideIseoFinalizeMissionInteractorFactory(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    this.module = module;
    this.interactorExecutorProvider = interactorExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.datasourceNetworkProvider = datasourceNetworkProvider;
  }

  @Override
  public IseoFinalizeMissionInteractor get() {
    // Java evaluates these provider calls left to right, so the executor providers run before the
    // network provider on every call.
    return provideIseoFinalizeMissionInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get());
  }

  public static DomainModule_ProvideIseoFinalizeMissionInteractorFactory create(
      DomainModule module, Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    // Builds the factory without touching any provider.
    return new DomainModule_ProvideIseoFinalizeMissionInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider);
  }

  public static IseoFinalizeMissionInteractor provideIseoFinalizeMissionInteractor(
      DomainModule instance, InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor, DatasourceNetwork datasourceNetwork) {
    // The static form lets the module method run with already resolved arguments; a null result
    // throws instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideIseoFinalizeMissionInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork));
  }
}
