/*
 * Builds a TermsConditionsPresenter through TermsConditionsActivityModule.provideSplashPresenter,
 * which takes a navigator, a preferences manager and a GetTermsAndConditionsInteractor. get()
 * reads all three Providers at call time and passes them to the static method, which code holding
 * the three values can also call directly. No presenter is kept, so each get() yields whatever the
 * module returns for that call.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.terms_conditions;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetTermsAndConditionsInteractor;
import com.calnolix.lockenkeyring.presentation.modules.terms_conditions.TermsConditionsPresenter;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Named after the module method provideSplashPresenter, but supplies a TermsConditionsPresenter.
 */
public final class TermsConditionsActivityModule_ProvideSplashPresenterFactory implements Factory<TermsConditionsPresenter> {
  private final TermsConditionsActivityModule module;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  /**
   * Held as a Provider, like the other two, so the interactor is not resolved until get() runs.
   */
  private final Provider<GetTermsAndConditionsInteractor> getTermsAndConditionsInteractorProvider;

  public TermsConditionsActivityModule_ProvideSplashPresenterFactory(
      TermsConditionsActivityModule module, Provider<Navigator> navigatorProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<GetTermsAndConditionsInteractor> getTermsAndConditionsInteractorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.getTermsAndConditionsInteractorProvider = getTermsAndConditionsInteractorProvider;
  }

  @Override
  public TermsConditionsPresenter get() {
    // Providers are resolved left to right: navigator, preferences manager, then the interactor;
    // an exception from one stops the later ones from being read.
    return provideSplashPresenter(module, navigatorProvider.get(), preferencesManagerProvider.get(), getTermsAndConditionsInteractorProvider.get());
  }

  public static TermsConditionsActivityModule_ProvideSplashPresenterFactory create(
      TermsConditionsActivityModule module, Provider<Navigator> navigatorProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<GetTermsAndConditionsInteractor> getTermsAndConditionsInteractorProvider) {
    return new TermsConditionsActivityModule_ProvideSplashPresenterFactory(module, navigatorProvider, preferencesManagerProvider, getTermsAndConditionsInteractorProvider);
  }

  public static TermsConditionsPresenter provideSplashPresenter(
      TermsConditionsActivityModule instance, Navigator navigator,
      PreferencesManager preferencesManager,
      GetTermsAndConditionsInteractor getTermsAndConditionsInteractor) {
    // NullPointerException here if the module returns null, so no consumer receives a null
    // presenter.
    return Preconditions.checkNotNullFromProvides(instance.provideSplashPresenter(navigator, preferencesManager, getTermsAndConditionsInteractor));
  }
}
