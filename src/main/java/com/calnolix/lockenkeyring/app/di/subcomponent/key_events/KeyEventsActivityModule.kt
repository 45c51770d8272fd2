/*
 * Provides the key events presenter from just a logger and the key events interactor, both
 * resolved by Dagger.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.key_events

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeyEventsInteractor
import com.calnolix.lockenkeyring.presentation.modules.key_events.KeyEventsPresenter

import dagger.Module
import dagger.Provides

@Module
class KeyEventsActivityModule {

    /**
     * Scoped, so within one subcomponent the presenter is built once and then reused.
     */
    @ActivityScope
    @Provides
    fun provideKeyEventsPresenter(
        eventLogger: EventLogger,
        getKeyEventsInteractor: GetKeyEventsInteractor,
    ): KeyEventsPresenter {
        // The logger comes first, matching the constructor.
        return KeyEventsPresenter(eventLogger, getKeyEventsInteractor)
    }
}
