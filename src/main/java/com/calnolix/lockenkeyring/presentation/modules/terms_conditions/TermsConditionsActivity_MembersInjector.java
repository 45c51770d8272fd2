/*
 * Sets the injectable members of a TermsConditionsActivity. A Navigator is passed to the shared
 * base-activity helper, and a TermsConditionsPresenter is written straight to the activity's
 * field. Both values come from providers stored at construction and are fetched again on every
 * injectMembers call.
 */
package com.calnolix.lockenkeyring.presentation.modules.terms_conditions;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TermsConditionsActivity_MembersInjector implements MembersInjector<TermsConditionsActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<TermsConditionsPresenter> termsConditionsPresenterProvider;

  public TermsConditionsActivity_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<TermsConditionsPresenter> termsConditionsPresenterProvider) {
    this.navigatorProvider = navigatorProvider;
    this.termsConditionsPresenterProvider = termsConditionsPresenterProvider;
  }

  public static MembersInjector<TermsConditionsActivity> create(
      Provider<Navigator> navigatorProvider,
      Provider<TermsConditionsPresenter> termsConditionsPresenterProvider) {
    return new TermsConditionsActivity_MembersInjector(navigatorProvider, termsConditionsPresenterProvider);
  }

  @Override
  public void injectMembers(TermsConditionsActivity instance) {
    // The inherited navigator is filled before the presenter, the same base-first order the splash
    // injector uses.
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectTermsConditionsPresenter(instance, termsConditionsPresenterProvider.get());
  }

  /**
   * Static, so the presenter can be set without building an injector. The direct field write
   * requires the field to be reachable from this package.
   */
  public static void injectTermsConditionsPresenter(TermsConditionsActivity instance,
      TermsConditionsPresenter termsConditionsPresenter) {
    instance.termsConditionsPresenter = termsConditionsPresenter;
  }
}
