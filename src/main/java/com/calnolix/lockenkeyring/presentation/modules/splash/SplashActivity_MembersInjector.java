/*
 * Fills the injectable fields of a SplashActivity from two providers. A Navigator goes to the
 * base-activity helper, and a SplashPresenter is written straight to the activity. Callers build
 * it through create or the constructor, then call injectMembers on an existing activity.
 */
package com.calnolix.lockenkeyring.presentation.modules.splash;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<SplashPresenter> splashPresenterProvider;

  public SplashActivity_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<SplashPresenter> splashPresenterProvider) {
    this.navigatorProvider = navigatorProvider;
    this.splashPresenterProvider = splashPresenterProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<Navigator> navigatorProvider,
      Provider<SplashPresenter> splashPresenterProvider) {
    return new SplashActivity_MembersInjector(navigatorProvider, splashPresenterProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The inherited navigator is set before the splash presenter. Each injectMembers call asks
    // both providers afresh through get.
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectSplashPresenter(instance, splashPresenterProvider.get());
  }

  /**
   * Static, so the presenter can be set without an injector object.
   */
  public static void injectSplashPresenter(SplashActivity instance, SplashPresenter splashPresenter) {
    instance.splashPresenter = splashPresenter;
  }
}
