/*
 * Injects a RedirectUriReceiverActivity with a Navigator and a RedirectUriReceiverPresenter. The
 * two providers are kept from construction, or from the create factory, which only calls the
 * constructor. injectMembers fetches the Navigator and passes it to
 * BaseActivity_MembersInjector.injectNavigator. It then fetches the presenter and assigns it
 * through the static injectRedirectUriReceiverPresenter, which sets the field directly.
 */
package com.calnolix.lockenkeyring.presentation.modules.redirect_uri_receiver;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RedirectUriReceiverActivity_MembersInjector implements MembersInjector<RedirectUriReceiverActivity> {

    private final Provider<Navigator> navigatorProvider;
    private final Provider<RedirectUriReceiverPresenter> redirectUriReceiverPresenterProvider;

    public RedirectUriReceiverActivity_MembersInjector(Provider<Navigator> navigatorProvider, Provider<RedirectUriReceiverPresenter> redirectUriReceiverPresenterProvider) {
        this.navigatorProvider = navigatorProvider;
        this.redirectUriReceiverPresenterProvider = redirectUriReceiverPresenterProvider;
    }

    public static MembersInjector<RedirectUriReceiverActivity> create(Provider<Navigator> navigatorProvider,
                                                                      Provider<RedirectUriReceiverPresenter> redirectUriReceiverPresenterProvider) {
        return new RedirectUriReceiverActivity_MembersInjector(navigatorProvider, redirectUriReceiverPresenterProvider);
    }

    @Override
    public void injectMembers(RedirectUriReceiverActivity instance) {
        // The Navigator step goes first, so if it throws, the presenter provider is not called and
        // redirectUriReceiverPresenter keeps its earlier value.
        BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
        injectRedirectUriReceiverPresenter(instance, redirectUriReceiverPresenterProvider.get());
    }

    /**
     * Static, so the presenter can be set on an activity without any provider.
     */
    public static void injectRedirectUriReceiverPresenter(RedirectUriReceiverActivity instance,
                                                          RedirectUriReceiverPresenter redirectUriReceiverPresenter) {
        instance.redirectUriReceiverPresenter = redirectUriReceiverPresenter;
    }
}
