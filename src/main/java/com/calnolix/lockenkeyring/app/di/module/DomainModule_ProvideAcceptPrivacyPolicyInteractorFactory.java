/*
 * Supplies AcceptPrivacyPolicyInteractor from DomainModule. get() resolves four providers (two
 * executors, the network datasource and the auth manager) and hands their values to the module,
 * whose result is null-checked. The static create and provide methods let component code either
 * keep this factory or call the module directly with ready values.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.AcceptPrivacyPolicyInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideAcceptPrivacyPolicyInteractorFactory implements Factory<AcceptPrivacyPolicyInteractor> {
  private final DomainModule module;

  /**
   * InteractorExecutor and MainThreadExecutor are distinct types, so each needs its own provider.
   */
  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  /**
   * Resolved only inside get(), so constructing the factory does not call the network datasource
   * provider.
   */
  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  private final Provider<AuthManager> authManagerProvider;

  public DomainModule_ProvideAcceptPrivacyPolicyInteractorFactory(DomainModule module,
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
  public AcceptPrivacyPolicyInteractor get() {
    // Providers are called in declaration order, executors first and auth manager last. A failure
    // in one leaves the later providers uncalled and the module unreached.
    return provideAcceptPrivacyPolicyInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get(), authManagerProvider.get());
  }

  public static DomainModule_ProvideAcceptPrivacyPolicyInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    // Uses the same argument order as the constructor; swapping the two executor providers would
    // not compile, because their types differ.
    return new DomainModule_ProvideAcceptPrivacyPolicyInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  public static AcceptPrivacyPolicyInteractor provideAcceptPrivacyPolicyInteractor(
      DomainModule instance, InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor, DatasourceNetwork datasourceNetwork,
      AuthManager authManager) {
    // A null interactor from the module is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAcceptPrivacyPolicyInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork, authManager));
  }
}
