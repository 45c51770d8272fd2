/*
 * Supplies IseoSendMissionSuccessAckInteractor for Dagger by delegating to DomainModule.
 * Construction only records the module and three providers. Each get() resolves an
 * InteractorExecutor, a MainThreadExecutor and a DatasourceNetwork, in that order. It then calls
 * the static helper, which builds the interactor through the module and turns a null result into
 * an exception.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoSendMissionSuccessAckInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideIseoSendMissionSuccessAckInteractorFactory implements Factory<IseoSendMissionSuccessAckInteractor> {
  /**
   * Module used for each construction; the same instance is reused across calls and is not
   * null-checked.
   */
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  public DomainModule_ProvideIseoSendMissionSuccessAckInteractorFactory(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    this.module = module;
    this.interactorExecutorProvider = interactorExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.datasourceNetworkProvider = datasourceNetworkProvider;
  }

  @Override
  public IseoSendMissionSuccessAckInteractor get() {
    // Dependencies are resolved here, not at construction, so a provider failure appears only when
    // an interactor is requested.
    return provideIseoSendMissionSuccessAckInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get());
  }

  public static DomainModule_ProvideIseoSendMissionSuccessAckInteractorFactory create(
      DomainModule module, Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    // Same effect as the constructor; resolves no dependency.
    return new DomainModule_ProvideIseoSendMissionSuccessAckInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider);
  }

  public static IseoSendMissionSuccessAckInteractor provideIseoSendMissionSuccessAckInteractor(
      DomainModule instance, InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor, DatasourceNetwork datasourceNetwork) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // no null interactor is injected.
    return Preconditions.checkNotNullFromProvides(instance.provideIseoSendMissionSuccessAckInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork));
  }
}
