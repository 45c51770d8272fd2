/*
 * Fills the navigator and the key settings presenter of an IseoKeySettingsActivity from two
 * providers kept since construction. The navigator field belongs to the base activity, so it is
 * set through the base injector, while the presenter field is written here; create and the
 * constructor give the same result.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_key_settings;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IseoKeySettingsActivity_MembersInjector implements MembersInjector<IseoKeySettingsActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<IseoKeySettingsPresenter> keySettingsPresenterProvider;

  public IseoKeySettingsActivity_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<IseoKeySettingsPresenter> keySettingsPresenterProvider) {
    this.navigatorProvider = navigatorProvider;
    this.keySettingsPresenterProvider = keySettingsPresenterProvider;
  }

  public static MembersInjector<IseoKeySettingsActivity> create(
      Provider<Navigator> navigatorProvider,
      Provider<IseoKeySettingsPresenter> keySettingsPresenterProvider) {
    return new IseoKeySettingsActivity_MembersInjector(
        navigatorProvider, keySettingsPresenterProvider);}

  /**
   * Calls each provider once per injection, navigator before presenter, and stores the results
   * unchecked.
   */
  @Override
  public void injectMembers(IseoKeySettingsActivity instance) {
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectKeySettingsPresenter(instance, keySettingsPresenterProvider.get());
  }

  /**
   * Needs keySettingsPresenter to stay reachable from this package, since it is assigned directly.
   */
  public static void injectKeySettingsPresenter(IseoKeySettingsActivity instance,
      IseoKeySettingsPresenter keySettingsPresenter) {
    instance.keySettingsPresenter = keySettingsPresenter;
  }
}
