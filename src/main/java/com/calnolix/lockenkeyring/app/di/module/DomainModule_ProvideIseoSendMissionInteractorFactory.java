/*
 * Creates IseoSendMissionInteractor on demand via DomainModule. The factory keeps the module plus
 * providers for the background executor, the main-thread executor and DatasourceNetwork. get()
 * resolves those three and passes them to the static helper. That helper calls the module's
 * provide method and throws on a null result.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoSendMissionInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideIseoSendMissionInteractorFactory implements Factory<IseoSendMissionInteractor> {
  /**
   * Receiver of provideIseoSendMissionInteractor; not validated here, so a null only fails inside
   * get().
   */
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  public DomainModule_ProvideIseoSendMissionInteractorFactory(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    this.module = module;
    this.interactorExecutorProvider = interactorExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.datasourceNetworkProvider = datasourceNetworkProvider;
  }

  @Override
  public IseoSendMissionInteractor get() {
    // Every call re-queries the providers; any reuse of dependencies comes from their bindings,
    // not from this class.
    return provideIseoSendMissionInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get());
  }

  public static DomainModule_ProvideIseoSendMissionInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    // Only stores the arguments through the constructor; no provider runs yet.
    return new DomainModule_ProvideIseoSendMissionInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider);
  }

  public static IseoSendMissionInteractor provideIseoSendMissionInteractor(DomainModule instance,
      InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor,
      DatasourceNetwork datasourceNetwork) {
    // Guarantees a non-null interactor by throwing a NullPointerException if the module returns
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideIseoSendMissionInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork));
  }
}
