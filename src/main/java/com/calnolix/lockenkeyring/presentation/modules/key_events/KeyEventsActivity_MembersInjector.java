/*
 * Fills the injectable fields of a KeyEventsActivity from two providers. injectMembers pulls a
 * Navigator and a KeyEventsPresenter and writes them into the instance. The Navigator goes through
 * the shared base-activity injector and the presenter through a static setter here. The create
 * factory and the constructor only capture the providers, and nothing is fetched until
 * injectMembers runs.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_events;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KeyEventsActivity_MembersInjector implements MembersInjector<KeyEventsActivity> {

    private final Provider<Navigator> navigatorProvider;
    private final Provider<KeyEventsPresenter> keyEventsPresenterProvider;

    /**
     * Stores the providers without checking them, so a null one fails with a NullPointerException
     * only when injectMembers calls get on it.
     */
    public KeyEventsActivity_MembersInjector(Provider<Navigator> navigatorProvider, Provider<KeyEventsPresenter> keyEventsPresenterProvider) {
        this.navigatorProvider = navigatorProvider;
        this.keyEventsPresenterProvider = keyEventsPresenterProvider;
    }

    public static MembersInjector<KeyEventsActivity> create(Provider<Navigator> navigatorProvider, Provider<KeyEventsPresenter> keyEventsPresenterProvider) {
        return new KeyEventsActivity_MembersInjector(navigatorProvider, keyEventsPresenterProvider);
    }

    @Override
    public void injectMembers(KeyEventsActivity instance) {
        BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
        injectKeyEventsPresenter(instance, keyEventsPresenterProvider.get());
    }

    public static void injectKeyEventsPresenter(KeyEventsActivity instance, KeyEventsPresenter keyEventsPresenter) {
        instance.keyEventsPresenter = keyEventsPresenter;
    }
}
