/*
 * Builds IsLatestPrivacyPolicyAcceptedInteractor objects by delegating to DomainModule with an
 * InteractorExecutor, a MainThreadExecutor, a DatasourceNetwork and an AuthManager. get() pulls
 * the four from providers and routes them through the static
 * provideIsLatestPrivacyPolicyAcceptedInteractor, which calls the module and throws if it returns
 * null. No built interactor is kept, so each get() reaches the module method again.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IsLatestPrivacyPolicyAcceptedInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideIsLatestPrivacyPolicyAcceptedInteractorFactory
    implements
      Factory<IsLatestPrivacyPolicyAcceptedInteractor> {
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  private final Provider<AuthManager> authManagerProvider;

  /**
   * Stores references without reading any provider, so nothing is resolved until get() runs.
   */
  public DomainModule_ProvideIsLatestPrivacyPolicyAcceptedInteractorFactory(DomainModule module,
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
  public IsLatestPrivacyPolicyAcceptedInteractor get() {
    // Every call queries the four providers in parameter order and hands the values straight to
    // the static method without keeping them.
    return provideIsLatestPrivacyPolicyAcceptedInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get(), authManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor; components can call it to obtain a factory whose
   * providers stay unread until get().
   */
  public static DomainModule_ProvideIsLatestPrivacyPolicyAcceptedInteractorFactory create(
      DomainModule module, Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    return new DomainModule_ProvideIsLatestPrivacyPolicyAcceptedInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  /**
   * The static method lets a caller that already holds all four collaborators obtain the
   * interactor without going through providers.
   */
  public static IsLatestPrivacyPolicyAcceptedInteractor provideIsLatestPrivacyPolicyAcceptedInteractor(
      DomainModule instance, InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor, DatasourceNetwork datasourceNetwork,
      AuthManager authManager) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // a null interactor never reaches injection.
    return Preconditions.checkNotNullFromProvides(instance.provideIsLatestPrivacyPolicyAcceptedInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork, authManager));
  }
}
