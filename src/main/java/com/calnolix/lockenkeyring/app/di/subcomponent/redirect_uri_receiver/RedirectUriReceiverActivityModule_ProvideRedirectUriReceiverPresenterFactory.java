/*
 * Hands Dagger the redirect-URI receiver presenter by calling the module's provider method with a
 * navigator and an auth manager. Both providers are only stored at construction. They are resolved
 * afresh on each get(), and the static proxy throws if the module method returns null.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.redirect_uri_receiver;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.presentation.modules.redirect_uri_receiver.RedirectUriReceiverPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RedirectUriReceiverActivityModule_ProvideRedirectUriReceiverPresenterFactory implements Factory<RedirectUriReceiverPresenter> {
  /**
   * Must be non-null, since get() calls its instance method provideRedirectUriReceiverPresenter.
   */
  private final RedirectUriReceiverActivityModule module;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AuthManager> authManagerProvider;

  public RedirectUriReceiverActivityModule_ProvideRedirectUriReceiverPresenterFactory(
      RedirectUriReceiverActivityModule module, Provider<Navigator> navigatorProvider,
      Provider<AuthManager> authManagerProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public RedirectUriReceiverPresenter get() {
    // The navigator is resolved before the auth manager, and a failure in either means the module
    // is never called.
    return provideRedirectUriReceiverPresenter(module, navigatorProvider.get(), authManagerProvider.get());
  }

  public static RedirectUriReceiverActivityModule_ProvideRedirectUriReceiverPresenterFactory create(
      RedirectUriReceiverActivityModule module, Provider<Navigator> navigatorProvider,
      Provider<AuthManager> authManagerProvider) {
    return new RedirectUriReceiverActivityModule_ProvideRedirectUriReceiverPresenterFactory(module, navigatorProvider, authManagerProvider);
  }

  /** Proxies {@link RedirectUriReceiverActivityModule#provideRedirectUriReceiverPresenter(Navigator,AuthManager)}. */
  public static RedirectUriReceiverPresenter provideRedirectUriReceiverPresenter(
      RedirectUriReceiverActivityModule instance, Navigator navigator, AuthManager authManager) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException at this
    // point.
    return Preconditions.checkNotNullFromProvides(instance.provideRedirectUriReceiverPresenter(navigator, authManager));
  }
}
