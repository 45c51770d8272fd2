/*
 * Populates an AccessPointPlanningDetailActivity with a navigator and a planning detail presenter.
 * Construction, directly or through create, only captures the two providers, and nothing is
 * fetched until injectMembers. That method reads each provider once per call, hands the navigator
 * to the base activity injector and then writes the presenter field. The public static setters let
 * a caller assign either dependency without building this injector.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_planning_detail;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("FieldCanBeLocal")
public final class AccessPointPlanningDetailActivity_MembersInjector
        implements MembersInjector<AccessPointPlanningDetailActivity> {

    private final Provider<Navigator> navigatorProvider;
    private final Provider<AccessPointPlanningDetailPresenter>
            accessPointPlanningDetailPresenterProvider;

    public AccessPointPlanningDetailActivity_MembersInjector(
            Provider<Navigator> navigatorProvider,
            Provider<AccessPointPlanningDetailPresenter> accessPointPlanningDetailPresenterProvider) {
        this.navigatorProvider = navigatorProvider;
        this.accessPointPlanningDetailPresenterProvider = accessPointPlanningDetailPresenterProvider;
    }

    public static MembersInjector<AccessPointPlanningDetailActivity> create(
            Provider<Navigator> navigatorProvider,
            Provider<AccessPointPlanningDetailPresenter>
                    accessPointPlanningDetailPresenterProvider) {
        return new AccessPointPlanningDetailActivity_MembersInjector(
                navigatorProvider, accessPointPlanningDetailPresenterProvider);
    }

    @Override
    public void injectMembers(AccessPointPlanningDetailActivity instance) {
        // The navigator comes first, so the inherited field is set before the subclass field, the
        // same base-then-subclass order the other activity injectors use.
        BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
        injectAccessPointPlanningDetailPresenter(
                instance, accessPointPlanningDetailPresenterProvider.get());
    }

    public static void injectAccessPointPlanningDetailPresenter(
            AccessPointPlanningDetailActivity accessPointPlanningDetailActivity,
            AccessPointPlanningDetailPresenter accessPointPlanningDetailPresenter) {
        // A plain field write: calling it twice keeps only the second presenter.
        accessPointPlanningDetailActivity.accessPointPlanningDetailPresenter =
                accessPointPlanningDetailPresenter;
    }
}
