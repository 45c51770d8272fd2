/*
 * Gives Dagger the advertisements list presenter. It combines the BaseActivity held by this module
 * with a navigator, preferences and the get, delete and mark-as-read advertisement interactors,
 * all resolved from the enclosing graph.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.advertisements

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.domain.interactor.impl.DeleteAdvertisementInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAdvertisementsInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.MarkAdvertisementAsReadInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.modules.advertisements.AdvertisementsPresenter
import com.calnolix.lockenkeyring.util.PreferencesManager

import dagger.Module
import dagger.Provides

@Module
class AdvertisementsActivityModule(private val baseActivity: BaseActivity) {

    /**
     * Dagger keys this binding by its AdvertisementsPresenter return type, not by the method name,
     * and caches one instance per component. The arguments must be passed in the order of
     * AdvertisementsPresenter's constructor parameters.
     */
    @ActivityScope
    @Provides
    fun provideAdvertisementDetailPresenter(
        navigator: Navigator,
        preferencesManager: PreferencesManager,
        getAdvertisementsInteractor: GetAdvertisementsInteractor,
        deleteAdvertisementInteractor: DeleteAdvertisementInteractor,
        markAdvertisementAsReadInteractor: MarkAdvertisementAsReadInteractor,
    ): AdvertisementsPresenter =
        AdvertisementsPresenter(
            baseActivity, navigator, preferencesManager, getAdvertisementsInteractor,
            deleteAdvertisementInteractor, markAdvertisementAsReadInteractor
        )
}
