/*
 * Produces IseoCreateResetKeyInteractor on request by forwarding to DomainModule. get() resolves
 * the background-executor, main-thread-executor and DatasourceNetwork providers. It then calls the
 * static provide helper, which invokes the module method and throws if that returns null. The
 * factory keeps no produced instance between calls.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoCreateResetKeyInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideIseoCreateResetKeyInteractorFactory implements Factory<IseoCreateResetKeyInteractor> {
  /**
   * Module instance used for every get(); the same object serves all interactors this factory
   * creates.
   */
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  public DomainModule_ProvideIseoCreateResetKeyInteractorFactory(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    this.module = module;
    this.interactorExecutorProvider = interactorExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.datasourceNetworkProvider = datasourceNetworkProvider;
  }

  @Override
  public IseoCreateResetKeyInteractor get() {
    // Dependencies are fetched lazily here rather than in the constructor, so building the factory
    // never triggers provider work.
    return provideIseoCreateResetKeyInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get());
  }

  public static DomainModule_ProvideIseoCreateResetKeyInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    // Static construction path with the same arguments and order as the constructor.
    return new DomainModule_ProvideIseoCreateResetKeyInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider);
  }

  public static IseoCreateResetKeyInteractor provideIseoCreateResetKeyInteractor(
      DomainModule instance, InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor, DatasourceNetwork datasourceNetwork) {
    // Rejects a null return from the module with a NullPointerException, keeping the non-null
    // guarantee of get().
    return Preconditions.checkNotNullFromProvides(instance.provideIseoCreateResetKeyInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork));
  }
}
