/*
 * Creates GetTermsAndConditionsInteractor objects through DomainModule using three collaborators:
 * an InteractorExecutor, a MainThreadExecutor and a DatasourceNetwork. get() takes them from
 * providers and passes them to the static provideGetTermsAndConditionsInteractor, which calls the
 * module and rejects null. No AuthManager is passed, and nothing built is stored, so each get()
 * calls the module again.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.lsa.DatasourceNetwork;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetTermsAndConditionsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideGetTermsAndConditionsInteractorFactory
    implements
      Factory<GetTermsAndConditionsInteractor> {
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  private final Provider<DatasourceNetwork> datasourceNetworkProvider;

  /**
   * Holds references only; providers are left unread until an interactor is requested.
   */
  public DomainModule_ProvideGetTermsAndConditionsInteractorFactory(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    this.module = module;
    this.interactorExecutorProvider = interactorExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.datasourceNetworkProvider = datasourceNetworkProvider;
  }

  @Override
  public GetTermsAndConditionsInteractor get() {
    // The three providers are read in parameter order per call, and the module method runs once
    // for each get().
    return provideGetTermsAndConditionsInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), datasourceNetworkProvider.get());
  }

  /**
   * Static equivalent of the constructor that a component can use; it resolves nothing itself.
   */
  public static DomainModule_ProvideGetTermsAndConditionsInteractorFactory create(
      DomainModule module, Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<DatasourceNetwork> datasourceNetworkProvider) {
    return new DomainModule_ProvideGetTermsAndConditionsInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, datasourceNetworkProvider);
  }

  public static GetTermsAndConditionsInteractor provideGetTermsAndConditionsInteractor(
      DomainModule instance, InteractorExecutor interactorExecutor,
      MainThreadExecutor mainThreadExecutor, DatasourceNetwork datasourceNetwork) {
    // A null from the module method makes checkNotNullFromProvides throw NullPointerException, so
    // a missing interactor fails at resolution rather than at use.
    return Preconditions.checkNotNullFromProvides(instance.provideGetTermsAndConditionsInteractor(interactorExecutor, mainThreadExecutor, datasourceNetwork));
  }
}
