/*
 * Supplies an AccessPointMapActivity with its navigator and map presenter, taking each from its
 * provider when injectMembers runs. The inherited navigator is set first through the base activity
 * injector, then the presenter is assigned directly to the activity's field.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_map;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("FieldCanBeLocal")
public final class AccessPointMapActivity_MembersInjector
        implements MembersInjector<AccessPointMapActivity> {

    private final Provider<Navigator> navigatorProvider;
    private final Provider<AccessPointMapPresenter> accessPointMapPresenterProvider;

    /**
     * Both providers are kept as given, with no null check. A missing one shows up as an exception
     * at injection time, not here.
     */
    public AccessPointMapActivity_MembersInjector(
            Provider<Navigator> navigatorProvider,
            Provider<AccessPointMapPresenter> accessPointMapPresenterProvider) {
        this.navigatorProvider = navigatorProvider;
        this.accessPointMapPresenterProvider = accessPointMapPresenterProvider;
    }

    public static MembersInjector<AccessPointMapActivity> create(
            Provider<Navigator> navigatorProvider,
            Provider<AccessPointMapPresenter> accessPointMapPresenterProvider) {
        return new AccessPointMapActivity_MembersInjector(
                navigatorProvider, accessPointMapPresenterProvider);
    }

    @Override
    public void injectMembers(AccessPointMapActivity instance) {
        BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
        injectAccessPointMapPresenter(instance, accessPointMapPresenterProvider.get());
    }

    /**
     * Assigns the presenter as-is, null included, overwriting any value already on the activity.
     */
    public static void injectAccessPointMapPresenter(
            AccessPointMapActivity accessPointMapActivity,
            AccessPointMapPresenter accessPointMapPresenter) {
        accessPointMapActivity.accessPointMapPresenter = accessPointMapPresenter;
    }
}
