/*
 * Produces GetKeySuspensionMotivesInteractor objects by delegating to DomainModule with three
 * collaborators: an InteractorExecutor, a MainThreadExecutor and a DatasourceNetwork. get() pulls
 * those from providers and hands them to the static provideGetKeySuspensionMotivesInteractor,
 * which calls the module and refuses a null result. No AuthManager is involved, and no built
 * interactor is retained between calls.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeySuspensionMotivesInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideGetKeySuspensionMotivesInteractorFactory
    implements
      Factory<GetKeySuspensionMotivesInteractor> {
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  /**
   * Only records the references; no provider is read until get().
   */
  public DomainModule_ProvideGetKeySuspensionMotivesInteractorFactory(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    this.module = module;
    this.interactorExecutorProvider = interactorExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.datasourceNetworkProvider = datasourceNetworkProvider;
  }

  @Override
  public GetKeySuspensionMotivesInteractor get() {
    // The three providers are queried left to right on every call; nothing is cached, so the
    // module method runs once per get().
    return provideGetKeySuspensionMotivesInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get());
  }

  /**
   * Static equivalent of the constructor with identical parameters and deferred resolution.
   */
  public static DomainModule_ProvideGetKeySuspensionMotivesInteractorFactory create(
      DomainModule module, Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    return new DomainModule_ProvideGetKeySuspensionMotivesInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider);
  }

  public static GetKeySuspensionMotivesInteractor provideGetKeySuspensionMotivesInteractor(
      DomainModule instance, InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor, DatasourceNetwork datasourceNetwork) {
    // A null from the module method is turned into a NullPointerException by
    // checkNotNullFromProvides, so injection fails rather than receiving null.
    return Preconditions.checkNotNullFromProvides(instance.provideGetKeySuspensionMotivesInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork));
  }
}
