/*
 * Builds the main presenter for Dagger through the main module's provider method. Five providers
 * and the module are captured at construction, and none is asked for a value until get(). On each
 * get() the providers are resolved and the results go through the static proxy. The proxy calls
 * the module and throws if the module method returns null. The proxy is public and static, so code
 * that already has the five objects can use it without any providers.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.main;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.domain.interactor.impl.CheckAppUpdatesInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAdvertisementTagsInteractor;
import com.calnolix.lockenkeyring.presentation.modules.main.MainPresenter;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainActivityModule_ProvideMainPresenterFactory implements Factory<MainPresenter> {
  /**
   * Receives the provideMainPresenter call, so it must not be null once get() is invoked.
   */
  private final MainActivityModule module;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<CheckAppUpdatesInteractor> checkAppUpdatesInteractorProvider;

  private final Provider<GetAdvertisementTagsInteractor> getAdvertisementTagsInteractorProvider;

  /**
   * Assignment only; dependency resolution is deferred to get().
   */
  public MainActivityModule_ProvideMainPresenterFactory(MainActivityModule module,
      Provider<Navigator> navigatorProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<CheckAppUpdatesInteractor> checkAppUpdatesInteractorProvider,
      Provider<GetAdvertisementTagsInteractor> getAdvertisementTagsInteractorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.authManagerProvider = authManagerProvider;
    this.checkAppUpdatesInteractorProvider = checkAppUpdatesInteractorProvider;
    this.getAdvertisementTagsInteractorProvider = getAdvertisementTagsInteractorProvider;
  }

  @Override
  public MainPresenter get() {
    // The providers are resolved in argument order, navigator through the advertisement-tags
    // interactor. An exception from one of them stops the chain before the module is called. Every
    // call resolves all five again.
    return provideMainPresenter(module, navigatorProvider.get(), preferencesManagerProvider.get(), authManagerProvider.get(), checkAppUpdatesInteractorProvider.get(), getAdvertisementTagsInteractorProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same arguments.
   */
  public static MainActivityModule_ProvideMainPresenterFactory create(MainActivityModule module,
      Provider<Navigator> navigatorProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<CheckAppUpdatesInteractor> checkAppUpdatesInteractorProvider,
      Provider<GetAdvertisementTagsInteractor> getAdvertisementTagsInteractorProvider) {
    return new MainActivityModule_ProvideMainPresenterFactory(module, navigatorProvider, preferencesManagerProvider, authManagerProvider, checkAppUpdatesInteractorProvider, getAdvertisementTagsInteractorProvider);
  }

  /** Proxies {@link MainActivityModule#provideMainPresenter(Navigator,PreferencesManager,AuthManager,CheckAppUpdatesInteractor,GetAdvertisementTagsInteractor)}. */
  public static MainPresenter provideMainPresenter(MainActivityModule instance, Navigator navigator,
      PreferencesManager preferencesManager, AuthManager authManager,
      CheckAppUpdatesInteractor checkAppUpdatesInteractor,
      GetAdvertisementTagsInteractor getAdvertisementTagsInteractor) {
    // A null from the module method becomes a NullPointerException here through
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideMainPresenter(navigator, preferencesManager, authManager, checkAppUpdatesInteractor, getAdvertisementTagsInteractor));
  }
}
