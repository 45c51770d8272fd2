/*
 * Sets the navigator field of a BaseActivity from a Navigator provider. The assignment can run
 * through an injector instance or through the static injectNavigator helper, which the subclass
 * injectors in other packages call.
 */
package com.calnolix.lockenkeyring.presentation.base;

import com.calnolix.lockenkeyring.app.navigator.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("FieldCanBeLocal")
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {

    /**
     * Read once on every injectMembers call. It is stored without a check, so a null provider
     * fails only at that call.
     */
    private final Provider<Navigator> navigatorProvider;

    public BaseActivity_MembersInjector(Provider<Navigator> navigatorProvider) {
        this.navigatorProvider = navigatorProvider;
    }

    public static MembersInjector<BaseActivity> create(Provider<Navigator> navigatorProvider) {
        return new BaseActivity_MembersInjector(navigatorProvider);
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        injectNavigator(instance, navigatorProvider.get());
    }

    public static void injectNavigator(BaseActivity baseActivity, Navigator navigator) {
        baseActivity.navigator = navigator;
    }
}
