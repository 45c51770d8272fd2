/*
 * Fills an AccessPointDetailActivity's navigator and presenter fields from two providers.
 * injectMembers first passes the navigator to the base activity injector's static helper, then
 * assigns the presenter, so the inherited field and the activity's own field are both set in one
 * pass. The static helpers let other code set either field alone.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_detail;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("FieldCanBeLocal")
public final class AccessPointDetailActivity_MembersInjector
        implements MembersInjector<AccessPointDetailActivity> {

    private final Provider<Navigator> navigatorProvider;
    private final Provider<AccessPointDetailPresenter> accessPointDetailPresenterProvider;

    public AccessPointDetailActivity_MembersInjector(
            Provider<Navigator> navigatorProvider,
            Provider<AccessPointDetailPresenter> accessPointDetailPresenterProvider) {
        this.navigatorProvider = navigatorProvider;
        this.accessPointDetailPresenterProvider = accessPointDetailPresenterProvider;
    }

    public static MembersInjector<AccessPointDetailActivity> create(
            Provider<Navigator> navigatorProvider,
            Provider<AccessPointDetailPresenter> accessPointDetailPresenterProvider) {
        return new AccessPointDetailActivity_MembersInjector(
                navigatorProvider, accessPointDetailPresenterProvider);
    }

    @Override
    public void injectMembers(AccessPointDetailActivity instance) {
        // The navigator field belongs to BaseActivity, so the write goes through the helper in
        // BaseActivity's package instead of being assigned here.
        BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
        // Each injectMembers call asks the provider again, so whatever get() returns at that
        // moment replaces any earlier presenter.
        injectAccessPointDetailPresenter(instance, accessPointDetailPresenterProvider.get());
    }

    public static void injectAccessPointDetailPresenter(
            AccessPointDetailActivity accessPointDetailActivity,
            AccessPointDetailPresenter accessPointDetailPresenter) {
        accessPointDetailActivity.accessPointDetailPresenter = accessPointDetailPresenter;
    }
}
