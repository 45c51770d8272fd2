/*
 * Builds GetApplicationTokenInteractor objects for Dagger by handing DomainModule an
 * InteractorExecutor, a MainThreadExecutor, a DatasourceNetwork and an Android Context. get()
 * resolves those four from providers, then the static provideGetApplicationTokenInteractor
 * forwards them to the module and checks the result for null. The factory stores only the module
 * and providers, never a built interactor, so each get() calls the module anew.
 */
package com.calnolix.lockenkeyring.app.di.module;

import android.content.Context;

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetApplicationTokenInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideGetApplicationTokenInteractorFactory
    implements
      Factory<GetApplicationTokenInteractor> {
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  /**
   * Unlike the interactor factories that take an AuthManager, this one hands the module a Context
   * as its fourth argument.
   */
  private final Provider<Context> contextProvider;

  /**
   * Keeps references only; no provider is read during construction, so dependency creation waits
   * for get().
   */
  public DomainModule_ProvideGetApplicationTokenInteractorFactory(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.interactorExecutorProvider = interactorExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.datasourceNetworkProvider = datasourceNetworkProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GetApplicationTokenInteractor get() {
    // Arguments are evaluated left to right, so the executor providers are queried before the
    // network and Context providers on every call.
    return provideGetApplicationTokenInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get(), contextProvider.get());
  }

  public static DomainModule_ProvideGetApplicationTokenInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider,
      Provider<Context> contextProvider) {
    return new DomainModule_ProvideGetApplicationTokenInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider, contextProvider);
  }

  public static GetApplicationTokenInteractor provideGetApplicationTokenInteractor(
      DomainModule instance, InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor, DatasourceNetwork datasourceNetwork, Context context) {
    // A null return from the module method makes checkNotNullFromProvides throw
    // NullPointerException instead of injecting null.
    return Preconditions.checkNotNullFromProvides(instance.provideGetApplicationTokenInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork, context));
  }
}
