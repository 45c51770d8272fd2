/*
 * Wires an AccessPointPlanningsInfoActivity with a navigator and an
 * AccessPointPlanningsInfoPresenter. injectMembers pulls one value from each provider, passes the
 * navigator to the base activity's static injector, then stores the presenter in the activity
 * field named accessPointPlanningDetailPresenter. The provider field, the static setter and that
 * activity field all carry the planning detail name, while their type is the plannings info
 * presenter.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_plannings_info;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("FieldCanBeLocal")
public final class AccessPointPlanningsInfoActivity_MembersInjector
        implements MembersInjector<AccessPointPlanningsInfoActivity> {

    /**
     * Read only inside injectMembers. The constructor keeps it without validation.
     */
    private final Provider<Navigator> navigatorProvider;
    private final Provider<AccessPointPlanningsInfoPresenter>
            accessPointPlanningDetailPresenterProvider;

    public AccessPointPlanningsInfoActivity_MembersInjector(
            Provider<Navigator> navigatorProvider,
            Provider<AccessPointPlanningsInfoPresenter>
                    accessPointPlanningDetailPresenterProvider) {
        this.navigatorProvider = navigatorProvider;
        this.accessPointPlanningDetailPresenterProvider =
                accessPointPlanningDetailPresenterProvider;
    }

    public static MembersInjector<AccessPointPlanningsInfoActivity> create(
            Provider<Navigator> navigatorProvider,
            Provider<AccessPointPlanningsInfoPresenter>
                    accessPointPlanningDetailPresenterProvider) {
        return new AccessPointPlanningsInfoActivity_MembersInjector(
                navigatorProvider, accessPointPlanningDetailPresenterProvider);
    }

    @Override
    public void injectMembers(AccessPointPlanningsInfoActivity instance) {
        BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
        injectAccessPointPlanningDetailPresenter(
                instance, accessPointPlanningDetailPresenterProvider.get());
    }

    /**
     * Other code can call this setter to place a plannings info presenter on the activity without
     * calling get() on any provider.
     */
    public static void injectAccessPointPlanningDetailPresenter(
            AccessPointPlanningsInfoActivity accessPointPlanningsInfoActivity,
            AccessPointPlanningsInfoPresenter accessPointPlanningsInfoPresenter) {
        accessPointPlanningsInfoActivity.accessPointPlanningDetailPresenter =
                accessPointPlanningsInfoPresenter;
    }
}
