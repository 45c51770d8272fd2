/*
 * Fills a KeyDetailActivity with the navigator kept on its base activity and with its key detail
 * presenter, using two providers passed to the constructor or to create. The navigator is set
 * through the base injector and the presenter here, with one value taken from each provider per
 * call.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_detail;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KeyDetailActivity_MembersInjector implements MembersInjector<KeyDetailActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<KeyDetailPresenter> keyDetailPresenterProvider;

  public KeyDetailActivity_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<KeyDetailPresenter> keyDetailPresenterProvider) {
    this.navigatorProvider = navigatorProvider;
    this.keyDetailPresenterProvider = keyDetailPresenterProvider;
  }

  public static MembersInjector<KeyDetailActivity> create(Provider<Navigator> navigatorProvider,
      Provider<KeyDetailPresenter> keyDetailPresenterProvider) {
    return new KeyDetailActivity_MembersInjector(navigatorProvider, keyDetailPresenterProvider);
  }

  /**
   * Sets the base-class navigator first, then the presenter; neither value is checked for null.
   */
  @Override
  public void injectMembers(KeyDetailActivity instance) {
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectKeyDetailPresenter(instance, keyDetailPresenterProvider.get());
  }

  /**
   * Writes the field directly, so keyDetailPresenter must stay package-visible.
   */
  public static void injectKeyDetailPresenter(KeyDetailActivity instance,
      KeyDetailPresenter keyDetailPresenter) {
    instance.keyDetailPresenter = keyDetailPresenter;
  }
}
