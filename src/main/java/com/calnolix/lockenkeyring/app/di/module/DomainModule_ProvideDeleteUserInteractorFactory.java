/*
 * Supplies a DeleteUserInteractor by pulling an InteractorExecutor, a MainThreadExecutor and a
 * DatasourceNetwork from their providers and passing them to
 * DomainModule.provideDeleteUserInteractor. No AuthManager is involved, so this factory holds
 * three providers. Callers build it with create or the constructor and call get for each instance.
 * The static method serves callers that already have the three values.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.DeleteUserInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideDeleteUserInteractorFactory implements Factory<DeleteUserInteractor> {
  private final DomainModule module;

  /**
   * Held as providers so each get call re-resolves them; any reuse comes from their scoping, not
   * from this class.
   */
  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  public DomainModule_ProvideDeleteUserInteractorFactory(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    this.module = module;
    this.interactorExecutorProvider = interactorExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.datasourceNetworkProvider = datasourceNetworkProvider;
  }

  @Override
  public DeleteUserInteractor get() {
    // Each call queries all three providers in argument order and asks the module again; no result
    // is stored.
    return provideDeleteUserInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get());
  }

  public static DomainModule_ProvideDeleteUserInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    // Adds nothing to the constructor; both paths give an identical factory.
    return new DomainModule_ProvideDeleteUserInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider);
  }

  public static DeleteUserInteractor provideDeleteUserInteractor(DomainModule instance,
      InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor,
      DatasourceNetwork datasourceNetwork) {
    // A null from the module method becomes a NullPointerException here instead of reaching
    // callers.
    return Preconditions.checkNotNullFromProvides(instance.provideDeleteUserInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork));
  }
}
