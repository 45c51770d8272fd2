/*
 * Populates a MissionsActivity with a Navigator and a MissionsPresenter drawn from providers
 * stored at construction. injectMembers fetches the Navigator first and hands it to the
 * base-activity injector, then fetches and assigns the presenter. A failure in the first step
 * stops the second.
 */
package com.calnolix.lockenkeyring.presentation.modules.missions;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MissionsActivity_MembersInjector implements MembersInjector<MissionsActivity> {

    private final Provider<Navigator> navigatorProvider;
    private final Provider<MissionsPresenter> missionsPresenterProvider;

    /**
     * No values are fetched here, because the providers are only asked when injectMembers runs.
     * Building the injector therefore never calls into either dependency.
     */
    public MissionsActivity_MembersInjector(Provider<Navigator> navigatorProvider, Provider<MissionsPresenter> missionsPresenterProvider) {
        this.navigatorProvider = navigatorProvider;
        this.missionsPresenterProvider = missionsPresenterProvider;
    }

    public static MembersInjector<MissionsActivity> create(Provider<Navigator> navigatorProvider, Provider<MissionsPresenter> missionsPresenterProvider) {
        return new MissionsActivity_MembersInjector(navigatorProvider, missionsPresenterProvider);
    }

    @Override
    public void injectMembers(MissionsActivity instance) {
        BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
        injectMissionsPresenter(instance, missionsPresenterProvider.get());
    }

    public static void injectMissionsPresenter(MissionsActivity instance, MissionsPresenter missionsPresenter) {
        instance.missionsPresenter = missionsPresenter;
    }
}
