/*
 * Supplies a LoginActivity with its Navigator and LoginPresenter. injectMembers runs in a fixed
 * order: the Navigator goes through the static method of the base-activity injector first. Only
 * then is the login presenter fetched and assigned.
 */
package com.calnolix.lockenkeyring.presentation.modules.login;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {

    private final Provider<Navigator> navigatorProvider;
    private final Provider<LoginPresenter> loginPresenterProvider;

    public LoginActivity_MembersInjector(Provider<Navigator> navigatorProvider, Provider<LoginPresenter> loginPresenterProvider) {
        this.navigatorProvider = navigatorProvider;
        this.loginPresenterProvider = loginPresenterProvider;
    }

    public static MembersInjector<LoginActivity> create(Provider<Navigator> navigatorProvider, Provider<LoginPresenter> loginPresenterProvider) {
        return new LoginActivity_MembersInjector(navigatorProvider, loginPresenterProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        // If navigatorProvider.get throws, the presenter provider is never asked and the presenter
        // field stays as it was.
        BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
        injectLoginPresenter(instance, loginPresenterProvider.get());
    }

    public static void injectLoginPresenter(LoginActivity instance, LoginPresenter loginPresenter) {
        instance.loginPresenter = loginPresenter;
    }
}
