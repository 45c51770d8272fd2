/*
 * Gives an AdvertisementDetailActivity its navigator and its AdvertisementDetailPresenter.
 * injectMembers reads each provider once, routes the navigator through the base activity injector,
 * then writes the presenter into the activity field named advertisementsPresenter. The static
 * helpers allow either assignment without an injector instance.
 */
package com.calnolix.lockenkeyring.presentation.modules.advertisement_detail;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("FieldCanBeLocal")
public final class AdvertisementDetailActivity_MembersInjector
        implements MembersInjector<AdvertisementDetailActivity> {

    private final Provider<Navigator> navigatorProvider;
    /**
     * Holds the detail presenter's provider under the plural advertisements name, which the setter
     * and the activity field share.
     */
    private final Provider<AdvertisementDetailPresenter> advertisementsPresenterProvider;

    public AdvertisementDetailActivity_MembersInjector(
            Provider<Navigator> navigatorProvider,
            Provider<AdvertisementDetailPresenter> advertisementsPresenterProvider) {
        this.navigatorProvider = navigatorProvider;
        this.advertisementsPresenterProvider = advertisementsPresenterProvider;
    }

    public static MembersInjector<AdvertisementDetailActivity> create(
            Provider<Navigator> navigatorProvider,
            Provider<AdvertisementDetailPresenter> advertisementsPresenterProvider) {
        return new AdvertisementDetailActivity_MembersInjector(
                navigatorProvider, advertisementsPresenterProvider);
    }

    @Override
    public void injectMembers(AdvertisementDetailActivity instance) {
        // Delegates so the navigator write stays in BaseActivity's package. It runs before the
        // presenter is fetched.
        BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
        injectAdvertisementsPresenter(instance, advertisementsPresenterProvider.get());
    }

    public static void injectAdvertisementsPresenter(
            AdvertisementDetailActivity advertisementDetailActivity,
            AdvertisementDetailPresenter advertisementsPresenter) {
        // A plain assignment with no check: a null presenter is stored as null.
        advertisementDetailActivity.advertisementsPresenter = advertisementsPresenter;
    }
}
