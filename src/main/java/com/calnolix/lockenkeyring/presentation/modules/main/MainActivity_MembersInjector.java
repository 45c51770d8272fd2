/*
 * Injects a MainActivity's Navigator and MainPresenter. The constructor and create capture the two
 * providers, and injectMembers later fetches from them. It sets the Navigator through
 * BaseActivity_MembersInjector.injectNavigator and then the presenter through the static
 * injectMainPresenter, which can also be called alone to set just the presenter.
 */
package com.calnolix.lockenkeyring.presentation.modules.main;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {

    private final Provider<Navigator> navigatorProvider;
    private final Provider<MainPresenter> mainPresenterProvider;

    public MainActivity_MembersInjector(Provider<Navigator> navigatorProvider, Provider<MainPresenter> mainPresenterProvider) {
        this.navigatorProvider = navigatorProvider;
        this.mainPresenterProvider = mainPresenterProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<Navigator> navigatorProvider, Provider<MainPresenter> mainPresenterProvider) {
        return new MainActivity_MembersInjector(navigatorProvider, mainPresenterProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
        injectMainPresenter(instance, mainPresenterProvider.get());
    }

    /**
     * Writes the field directly with no null check, so passing null leaves mainPresenter null.
     */
    public static void injectMainPresenter(MainActivity instance, MainPresenter mainPresenter) {
        instance.mainPresenter = mainPresenter;
    }
}
