/*
 * Dagger subcomponent that injects AdvertisementNotificationService through
 * AdvertisementNotificationServiceModule, with ActivityScope applied even though its target is a
 * service.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.advertisement_notification

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.main.AdvertisementNotificationService

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [AdvertisementNotificationServiceModule::class])
interface AdvertisementNotificationComponent {

    fun injectTo(service: AdvertisementNotificationService)
}
