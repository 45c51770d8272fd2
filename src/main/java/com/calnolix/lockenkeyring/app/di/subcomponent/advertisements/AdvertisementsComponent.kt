/*
 * Dagger subcomponent that injects AdvertisementsActivity from AdvertisementsActivityModule, and
 * shares that module's ActivityScope.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.advertisements

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.advertisements.AdvertisementsActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [AdvertisementsActivityModule::class])
interface AdvertisementsComponent {

    fun injectTo(activity: AdvertisementsActivity)
}
