/*
 * Supplies an ExtrasPresenter by fetching a Navigator from its provider on each get() call and
 * passing it to the module's provideExtrasPresenter method. The navigator is not resolved at
 * construction. A null presenter from the module is rejected with a NullPointerException instead
 * of being returned.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.extras;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.modules.extras.ExtrasPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtrasFragmentModule_ProvideExtrasPresenterFactory implements Factory<ExtrasPresenter> {
  private final ExtrasFragmentModule module;

  private final Provider<Navigator> navigatorProvider;

  public ExtrasFragmentModule_ProvideExtrasPresenterFactory(
      ExtrasFragmentModule module, Provider<Navigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public ExtrasPresenter get() {
    // navigatorProvider.get() runs again on every call, and this class caches neither the
    // navigator nor the presenter.
    return provideExtrasPresenter(module, navigatorProvider.get());
  }

  public static ExtrasFragmentModule_ProvideExtrasPresenterFactory create(
      ExtrasFragmentModule module, Provider<Navigator> navigatorProvider) {
    return new ExtrasFragmentModule_ProvideExtrasPresenterFactory(module, navigatorProvider);
  }

  /** Proxies {@link ExtrasFragmentModule#provideExtrasPresenter(Navigator)}. */
  public static ExtrasPresenter provideExtrasPresenter(
      ExtrasFragmentModule instance, Navigator navigator) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideExtrasPresenter(navigator));
  }
}
