/*
 * Yields GetKeyEventsInteractor instances by delegating to a DomainModule with four collaborators
 * taken from providers. get() fetches an InteractorExecutor, a MainThreadExecutor, a
 * DatasourceNetwork and an AuthManager, then passes them through the static
 * provideGetKeyEventsInteractor, which invokes the module and throws if it returns null. Nothing
 * built is cached in this class; repeated get() calls reach the module each time.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeyEventsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideGetKeyEventsInteractorFactory
    implements
      Factory<GetKeyEventsInteractor> {
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  private final Provider<AuthManager> authManagerProvider;

  /**
   * Stores the module and providers as given; reading is deferred, so constructing the factory has
   * no side effects on the graph.
   */
  public DomainModule_ProvideGetKeyEventsInteractorFactory(DomainModule module,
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
  public GetKeyEventsInteractor get() {
    // Each provider is asked once per call, in parameter order, and the results go straight to the
    // static method without being kept.
    return provideGetKeyEventsInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get(), authManagerProvider.get());
  }

  /**
   * Equivalent to calling the constructor; it is the static entry point a component can use to
   * wire this factory.
   */
  public static DomainModule_ProvideGetKeyEventsInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<AuthManager> authManagerProvider) {
    return new DomainModule_ProvideGetKeyEventsInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, authManagerProvider);
  }

  public static GetKeyEventsInteractor provideGetKeyEventsInteractor(DomainModule instance,
      InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor,
      DatasourceNetwork datasourceNetwork, AuthManager authManager) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException at
    // resolution time.
    return Preconditions.checkNotNullFromProvides(instance.provideGetKeyEventsInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork, authManager));
  }
}
