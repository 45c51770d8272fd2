/*
 * Fills the two injected fields of an AdvertisementsActivity from two providers held since
 * construction. The navigator field belongs to the base activity, so it is set through the base
 * injector, while the advertisements presenter is written here. Each injectMembers call asks each
 * provider for a value, so whether an activity gets a fresh or shared object depends on the
 * bindings behind them.
 */
package com.calnolix.lockenkeyring.presentation.modules.advertisements;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvertisementsActivity_MembersInjector implements MembersInjector<AdvertisementsActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<AdvertisementsPresenter> advertisementsPresenterProvider;

  public AdvertisementsActivity_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<AdvertisementsPresenter> advertisementsPresenterProvider) {
    this.navigatorProvider = navigatorProvider;
    this.advertisementsPresenterProvider = advertisementsPresenterProvider;
  }

  public static MembersInjector<AdvertisementsActivity> create(
      Provider<Navigator> navigatorProvider,
      Provider<AdvertisementsPresenter> advertisementsPresenterProvider) {
    return new AdvertisementsActivity_MembersInjector(
        navigatorProvider, advertisementsPresenterProvider);}

  /**
   * Sets the base-class navigator first, then the presenter, and stores both values without a null
   * check.
   */
  @Override
  public void injectMembers(AdvertisementsActivity instance) {
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectAdvertisementsPresenter(instance, advertisementsPresenterProvider.get());
  }

  /**
   * Assigns the field directly, so advertisementsPresenter must stay visible to this package for
   * this to compile.
   */
  public static void injectAdvertisementsPresenter(AdvertisementsActivity instance,
      AdvertisementsPresenter advertisementsPresenter) {
    instance.advertisementsPresenter = advertisementsPresenter;
  }
}
