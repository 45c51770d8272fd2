/*
 * Supplies IseoCreateProgrammerEventsKeyInteractor instances to Dagger by delegating to
 * DomainModule. The factory holds the module and three providers. Each get() pulls a background
 * executor, a main-thread executor and a DatasourceNetwork, then passes them to the module's
 * provide method through the static helper. That helper turns a null result into an exception.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoCreateProgrammerEventsKeyInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideIseoCreateProgrammerEventsKeyInteractorFactory implements Factory<IseoCreateProgrammerEventsKeyInteractor> {
  /**
   * Module whose provide method builds the interactor. It is stored as given, so a null module
   * only fails later, when get() calls into it.
   */
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  public DomainModule_ProvideIseoCreateProgrammerEventsKeyInteractorFactory(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    this.module = module;
    this.interactorExecutorProvider = interactorExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.datasourceNetworkProvider = datasourceNetworkProvider;
  }

  @Override
  public IseoCreateProgrammerEventsKeyInteractor get() {
    // All three providers are queried on every call, in argument order, so a failing provider
    // surfaces here before the module is reached.
    return provideIseoCreateProgrammerEventsKeyInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get());
  }

  public static DomainModule_ProvideIseoCreateProgrammerEventsKeyInteractorFactory create(
      DomainModule module, Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    // Only wraps the arguments; no provider is queried until get().
    return new DomainModule_ProvideIseoCreateProgrammerEventsKeyInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider);
  }

  public static IseoCreateProgrammerEventsKeyInteractor provideIseoCreateProgrammerEventsKeyInteractor(
      DomainModule instance, InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor, DatasourceNetwork datasourceNetwork) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so callers never receive a null interactor.
    return Preconditions.checkNotNullFromProvides(instance.provideIseoCreateProgrammerEventsKeyInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork));
  }
}
