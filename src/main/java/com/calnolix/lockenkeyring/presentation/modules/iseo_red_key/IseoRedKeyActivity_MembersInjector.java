/*
 * Injects an IseoRedKeyActivity with the base navigator and its red key presenter, each taken from
 * a provider given at construction. injectMembers does the work in one pass: it hands the
 * navigator field to the base injector and writes the presenter field itself, so each call pulls
 * one value from each provider.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IseoRedKeyActivity_MembersInjector implements MembersInjector<IseoRedKeyActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<IseoRedKeyPresenter> iseoRedKeyPresenterProvider;

  public IseoRedKeyActivity_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<IseoRedKeyPresenter> iseoRedKeyPresenterProvider) {
    this.navigatorProvider = navigatorProvider;
    this.iseoRedKeyPresenterProvider = iseoRedKeyPresenterProvider;
  }

  public static MembersInjector<IseoRedKeyActivity> create(Provider<Navigator> navigatorProvider,
      Provider<IseoRedKeyPresenter> iseoRedKeyPresenterProvider) {
    return new IseoRedKeyActivity_MembersInjector(navigatorProvider, iseoRedKeyPresenterProvider);
  }

  @Override
  public void injectMembers(IseoRedKeyActivity instance) {
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectIseoRedKeyPresenter(instance, iseoRedKeyPresenterProvider.get());
  }

  /**
   * Can be used on its own to set the presenter from a value already in hand; the field must stay
   * package-visible for this assignment to compile.
   */
  public static void injectIseoRedKeyPresenter(IseoRedKeyActivity instance,
      IseoRedKeyPresenter iseoRedKeyPresenter) {
    instance.iseoRedKeyPresenter = iseoRedKeyPresenter;
  }
}
