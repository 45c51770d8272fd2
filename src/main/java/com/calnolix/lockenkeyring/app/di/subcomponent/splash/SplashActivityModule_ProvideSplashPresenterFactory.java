/*
 * Builds a SplashPresenter through SplashActivityModule.provideSplashPresenter, pulling its
 * navigator and preferences manager from Providers at the moment get() runs. The instance method
 * and the static one take the same path, so code that already holds the two dependencies can call
 * provideSplashPresenter directly. Each get() resolves both providers again and asks the module
 * for a new result; the factory stores none.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.splash;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.modules.splash.SplashPresenter;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the splash presenter by calling the module method with the navigator and the preferences
 * manager of the parent graph.
 */
public final class SplashActivityModule_ProvideSplashPresenterFactory implements Factory<SplashPresenter> {
  private final SplashActivityModule module;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  public SplashActivityModule_ProvideSplashPresenterFactory(SplashActivityModule module,
      Provider<Navigator> navigatorProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public SplashPresenter get() {
    // The providers are read in argument order, navigator first, on every call.
    return provideSplashPresenter(module, navigatorProvider.get(), preferencesManagerProvider.get());
  }

  public static SplashActivityModule_ProvideSplashPresenterFactory create(SplashActivityModule module,
      Provider<Navigator> navigatorProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new SplashActivityModule_ProvideSplashPresenterFactory(module, navigatorProvider, preferencesManagerProvider);
  }

  public static SplashPresenter provideSplashPresenter(SplashActivityModule instance,
      Navigator navigator, PreferencesManager preferencesManager) {
    // A null presenter from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideSplashPresenter(navigator, preferencesManager));
  }
}
