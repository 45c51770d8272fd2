/*
 * Builds IseoCreateReadEventsKeyInteractor objects for Dagger through DomainModule. The
 * constructor only stores the module and three providers. The wiring happens in get(), which
 * fetches an InteractorExecutor, a MainThreadExecutor and a DatasourceNetwork. It hands them to
 * the static helper, which calls the module and checks the result.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoCreateReadEventsKeyInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideIseoCreateReadEventsKeyInteractorFactory implements Factory<IseoCreateReadEventsKeyInteractor> {
  /**
   * Receiver of provideIseoCreateReadEventsKeyInteractor; kept as passed in and not checked for
   * null.
   */
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  public DomainModule_ProvideIseoCreateReadEventsKeyInteractorFactory(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    this.module = module;
    this.interactorExecutorProvider = interactorExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.datasourceNetworkProvider = datasourceNetworkProvider;
  }

  @Override
  public IseoCreateReadEventsKeyInteractor get() {
    // Each call asks the providers again, so whether dependencies are shared or fresh depends on
    // how those providers are bound, not on this class.
    return provideIseoCreateReadEventsKeyInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get());
  }

  public static DomainModule_ProvideIseoCreateReadEventsKeyInteractorFactory create(
      DomainModule module, Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    // Equivalent to calling the constructor; no dependency is resolved at this point.
    return new DomainModule_ProvideIseoCreateReadEventsKeyInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider);
  }

  public static IseoCreateReadEventsKeyInteractor provideIseoCreateReadEventsKeyInteractor(
      DomainModule instance, InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor, DatasourceNetwork datasourceNetwork) {
    // A null from the module becomes a NullPointerException here instead of a null interactor
    // reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideIseoCreateReadEventsKeyInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork));
  }
}
