/*
 * Creates a SendUserLocationInteractor on demand: get() asks its four providers for an
 * InteractorExecutor, MainThreadExecutor, DatasourceNetwork and AuthManager and hands them to
 * DomainModule.provideSendUserLocationInteractor. The constructor and create just keep the module
 * and providers. A null check on the module's result is the only logic added around the module
 * call.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.SendUserLocationInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DomainModule_ProvideSendUserLocationInteractorFactory implements Factory<SendUserLocationInteractor> {
  /**
   * Not wrapped in a Provider; get() calls its method each time, so this class holds no built
   * interactor between calls.
   */
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  /**
   * Like the other three provider fields, this one is read only in get(), never in the
   * constructor.
   */
  private final Provider<AuthManager> authManagerProvider;

  public DomainModule_ProvideSendUserLocationInteractorFactory(DomainModule module,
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
  public SendUserLocationInteractor get() {
    // The providers are resolved left to right in argument order. If one throws, neither the later
    // providers nor the module are reached.
    return provideSendUserLocationInteractor(
        module,
        interactorExecutorProvider.get(),
        mainThreadExecutorProvider.get(),
        datasourceNetworkProvider.get(),
        authManagerProvider.get());
  }

  public static DomainModule_ProvideSendUserLocationInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    return new DomainModule_ProvideSendUserLocationInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  /**
   * Being static, it can be called with arguments already in hand, without providers; get() routes
   * through it.
   */
  public static SendUserLocationInteractor provideSendUserLocationInteractor(DomainModule module,
      InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor,
      DatasourceNetwork datasourceNetwork,
      AuthManager authManager) {
    // Throws NullPointerException if provideSendUserLocationInteractor returns null.
    return Preconditions.checkNotNullFromProvides(
        module.provideSendUserLocationInteractor(
            interactorExecutor,
            mainThreadExecutor,
            datasourceNetwork,
            authManager));
  }
}
