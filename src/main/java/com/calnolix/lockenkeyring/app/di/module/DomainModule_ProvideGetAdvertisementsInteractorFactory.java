/*
 * Supplies GetAdvertisementsInteractor objects to a Dagger graph by passing a DomainModule its
 * four collaborators and returning whatever that module builds. Control runs from get(), which
 * pulls an InteractorExecutor, a MainThreadExecutor, a DatasourceNetwork and an AuthManager from
 * their providers, into the static provideGetAdvertisementsInteractor, which calls the module and
 * rejects a null result. No result is kept here, so every get() asks the module again.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAdvertisementsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideGetAdvertisementsInteractorFactory
    implements
      Factory<GetAdvertisementsInteractor> {
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  private final Provider<AuthManager> authManagerProvider;

  /**
   * Only stores the module and provider references and reads nothing from them, so building this
   * factory creates no dependency yet.
   */
  public DomainModule_ProvideGetAdvertisementsInteractorFactory(DomainModule module,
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
  public GetAdvertisementsInteractor get() {
    // The four providers are read left to right on each call; whether the same collaborator
    // returns every time depends on how each provider is bound, not on this class.
    return provideGetAdvertisementsInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get(), authManagerProvider.get());
  }

  /**
   * Static twin of the constructor with the same argument order; like it, it defers all resolution
   * until get().
   */
  public static DomainModule_ProvideGetAdvertisementsInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    return new DomainModule_ProvideGetAdvertisementsInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  public static GetAdvertisementsInteractor provideGetAdvertisementsInteractor(DomainModule instance,
      InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor,
      DatasourceNetwork datasourceNetwork, AuthManager authManager) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // a null interactor never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideGetAdvertisementsInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork, authManager));
  }
}
