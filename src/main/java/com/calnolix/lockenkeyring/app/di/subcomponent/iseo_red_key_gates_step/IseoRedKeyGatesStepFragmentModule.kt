/*
 * Builds the gates step presenter for its subcomponent, mixing bindings Dagger resolves from the
 * graph with the activity handed to the module.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_gates_step

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoGetGatesInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.gates_step.IseoRedKeyGatesStepPresenter
import com.calnolix.lockenkeyring.util.PreferencesManager

import dagger.Module
import dagger.Provides

@Module
class IseoRedKeyGatesStepFragmentModule(val activity: BaseActivity) {

    /**
     * The scope makes one subcomponent hand back the same presenter on each request.
     */
    @ActivityScope
    @Provides
    fun provideIseoRedKeyActionStepPresenter(
        eventLogger: EventLogger,
        preferencesManager: PreferencesManager,
        getGatesInteractor: IseoGetGatesInteractor,
    ): IseoRedKeyGatesStepPresenter {
        // Arguments are positional, so the activity must stay second, between the logger and the
        // preferences.
        return IseoRedKeyGatesStepPresenter(eventLogger, activity, preferencesManager, getGatesInteractor)
    }
}
