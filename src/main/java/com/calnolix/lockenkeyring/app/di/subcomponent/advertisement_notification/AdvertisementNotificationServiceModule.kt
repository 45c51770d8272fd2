/*
 * Binds the AdvertisementNotificationService type for the notification subcomponent, without
 * needing any other dependency from the graph.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.advertisement_notification

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.main.AdvertisementNotificationService

import dagger.Module
import dagger.Provides

@Module
class AdvertisementNotificationServiceModule {

    /**
     * Creates the service with its no-argument constructor, and ActivityScope caches that instance
     * for the life of one component.
     */
    @ActivityScope
    @Provides
    fun provideAdvertisementNotificationService(): AdvertisementNotificationService = AdvertisementNotificationService()
}
