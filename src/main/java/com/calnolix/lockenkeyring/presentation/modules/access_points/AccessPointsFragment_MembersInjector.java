/*
 * Fills an AccessPointsFragment's presenter and adapter fields from two providers. Unlike the
 * activity injectors here, it writes no navigator field. injectMembers fetches the presenter and
 * then the adapter, one get() each per call, and the two static setters let either field be
 * assigned on its own.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_points;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("FieldCanBeLocal")
public final class AccessPointsFragment_MembersInjector implements MembersInjector<AccessPointsFragment> {

    private final Provider<AccessPointsPresenter> accessPointsPresenterProvider;
    private final Provider<AccessPointsAdapter> accessPointsAdapterProvider;

    public AccessPointsFragment_MembersInjector(
            Provider<AccessPointsPresenter> accessPointsPresenterProvider,
            Provider<AccessPointsAdapter> accessPointsAdapterProvider) {
        this.accessPointsPresenterProvider = accessPointsPresenterProvider;
        this.accessPointsAdapterProvider = accessPointsAdapterProvider;
    }

    public static MembersInjector<AccessPointsFragment> create(
            Provider<AccessPointsPresenter> accessPointsPresenterProvider,
            Provider<AccessPointsAdapter> accessPointsAdapterProvider) {
        return new AccessPointsFragment_MembersInjector(
                accessPointsPresenterProvider, accessPointsAdapterProvider);
    }

    @Override
    public void injectMembers(AccessPointsFragment instance) {
        // The presenter is set before the adapter. If the presenter provider throws, the adapter
        // field stays unset.
        injectAccessPointsPresenter(instance, accessPointsPresenterProvider.get());
        injectAccessPointsAdapter(instance, accessPointsAdapterProvider.get());
    }

    public static void injectAccessPointsPresenter(
            AccessPointsFragment accessPointsFragment,
            AccessPointsPresenter accessPointsPresenter) {
        accessPointsFragment.accessPointsPresenter = accessPointsPresenter;
    }

    public static void injectAccessPointsAdapter(
            AccessPointsFragment accessPointsFragment,
            AccessPointsAdapter accessPointsAdapter) {
        // Overwrites the fragment's adapter reference with whatever is passed, null included.
        accessPointsFragment.accessPointsAdapter = accessPointsAdapter;
    }
}
