/*
 * Provides the key detail presenter entirely from graph bindings: a logger, the navigator and
 * interactors for suspension motives, suspending and reactivating a key. The activity is not taken
 * here, unlike the ISEO step modules.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.key_detail

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeySuspensionMotivesInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.ReactivateKeyInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.SuspendKeyInteractor
import com.calnolix.lockenkeyring.presentation.modules.key_detail.KeyDetailPresenter

import dagger.Module
import dagger.Provides

@Module
class KeyDetailActivityModule {

    /**
     * Scoped, so one subcomponent reuses a single presenter.
     */
    @ActivityScope
    @Provides
    fun provideKeyDetailPresenter(
        eventLogger: EventLogger,
        navigator: Navigator,
        getKeySuspensionMotivesInteractor: GetKeySuspensionMotivesInteractor,
        suspendKeyInteractor: SuspendKeyInteractor,
        reactivateKeyInteractor: ReactivateKeyInteractor,
    ): KeyDetailPresenter {
        // Order follows the presenter's constructor; the three interactors come after the
        // navigator.
        return KeyDetailPresenter(
            eventLogger,
            navigator,
            getKeySuspensionMotivesInteractor,
            suspendKeyInteractor,
            reactivateKeyInteractor,
        )
    }
}
