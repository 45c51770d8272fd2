/*
 * Gives Dagger the advertisement detail presenter. It builds the presenter from the activity
 * passed to this module's constructor, plus a PreferencesManager and a
 * DeleteAdvertisementInteractor that Dagger resolves from the graph.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.advertisement_detail

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.domain.interactor.impl.DeleteAdvertisementInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.modules.advertisement_detail.AdvertisementDetailPresenter
import com.calnolix.lockenkeyring.util.PreferencesManager

import dagger.Module
import dagger.Provides

@Module
class AdvertisementDetailActivityModule(private val activity: BaseActivity) {

    /**
     * Under ActivityScope, Dagger keeps one presenter per component instance, so every injection
     * into one detail screen gets the same object.
     */
    @ActivityScope
    @Provides
    fun provideAdvertisementDetailPresenter(
        preferencesManager: PreferencesManager,
        deleteAdvertisementInteractor: DeleteAdvertisementInteractor,
    ): AdvertisementDetailPresenter =
        AdvertisementDetailPresenter(activity, preferencesManager, deleteAdvertisementInteractor)
}
