/*
 * Fills the two dependencies of AdvertisementNotificationService: a
 * GetUnreadAdvertisementsInteractor and a PreferencesManager. Unlike the activity injectors, it
 * has no base-class step. injectMembers fetches each value from its provider and writes it with a
 * static setter, the interactor first and then the preferences. create is a plain factory over the
 * constructor, and the providers are held unchanged for the life of the injector.
 */
package com.calnolix.lockenkeyring.presentation.modules.main;

import com.calnolix.lockenkeyring.domain.interactor.impl.GetUnreadAdvertisementsInteractor;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvertisementNotificationService_MembersInjector implements MembersInjector<AdvertisementNotificationService> {

    private final Provider<GetUnreadAdvertisementsInteractor> getUnreadAdvertisementsInteractorProvider;
    private final Provider<PreferencesManager> preferencesManagerProvider;

    public AdvertisementNotificationService_MembersInjector(Provider<GetUnreadAdvertisementsInteractor> getUnreadAdvertisementsInteractorProvider, Provider<PreferencesManager> preferencesManagerProvider) {
        this.getUnreadAdvertisementsInteractorProvider = getUnreadAdvertisementsInteractorProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
    }

    public static MembersInjector<AdvertisementNotificationService> create(Provider<GetUnreadAdvertisementsInteractor> getUnreadAdvertisementsInteractorProvider, Provider<PreferencesManager> preferencesManagerProvider) {
        return new AdvertisementNotificationService_MembersInjector(getUnreadAdvertisementsInteractorProvider, preferencesManagerProvider);
    }

    @Override
    public void injectMembers(AdvertisementNotificationService instance) {
        // Each call asks both providers anew, so the provider, not this code, decides whether the
        // service gets a shared or a fresh instance.
        injectGetUnreadAdvertisementsInteractor(instance, getUnreadAdvertisementsInteractorProvider.get());
        injectPreferencesManager(instance, preferencesManagerProvider.get());
    }

    public static void injectGetUnreadAdvertisementsInteractor(AdvertisementNotificationService instance,
                                                               GetUnreadAdvertisementsInteractor getUnreadAdvertisementsInteractor) {
        instance.getUnreadAdvertisementsInteractor = getUnreadAdvertisementsInteractor;
    }

    public static void injectPreferencesManager(AdvertisementNotificationService instance, PreferencesManager preferencesManager) {
        instance.preferencesManager = preferencesManager;
    }
}
