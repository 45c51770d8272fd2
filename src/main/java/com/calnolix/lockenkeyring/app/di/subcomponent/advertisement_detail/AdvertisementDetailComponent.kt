/*
 * Dagger subcomponent that fills the detail activity's injected fields from
 * AdvertisementDetailActivityModule, and carries the same ActivityScope as that module's presenter
 * binding.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.advertisement_detail

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.advertisement_detail.AdvertisementDetailActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [AdvertisementDetailActivityModule::class])
interface AdvertisementDetailComponent {

    fun injectTo(activity: AdvertisementDetailActivity)
}
