/*
 * Supplies the validation step presenter, joining the activity held by the module with a logger,
 * preferences and five interactors that Dagger resolves from the parent graph. Those interactors
 * cover the atlas address lookup, key validation and creating reset, read events and programmer
 * events keys. The presenter is the only binding here, and it is scoped, so a fragment injected
 * twice from one subcomponent gets the same object.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_validation_step

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoCreateProgrammerEventsKeyInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoCreateReadEventsKeyInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoCreateResetKeyInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoGetAtlasAddressInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoKeyValidationInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.validation_step.IseoRedKeyValidationStepPresenter
import com.calnolix.lockenkeyring.util.PreferencesManager

import dagger.Module
import dagger.Provides

@Module
class IseoRedKeyValidationStepFragmentModule(val activity: BaseActivity) {

    /**
     * Scoped to the subcomponent, so the eight dependencies are resolved once per instance.
     */
    @ActivityScope
    @Provides
    fun provideIseoRedKeyValidationStepPresenter(
        eventLogger: EventLogger,
        preferencesManager: PreferencesManager,
        getAtlasAddressInteractor: IseoGetAtlasAddressInteractor,
        keyValidationInteractor: IseoKeyValidationInteractor,
        createResetKeyInteractor: IseoCreateResetKeyInteractor,
        createReadEventsKeyInteractor: IseoCreateReadEventsKeyInteractor,
        createProgrammerEventsKeyInteractor: IseoCreateProgrammerEventsKeyInteractor,
    ): IseoRedKeyValidationStepPresenter {
        // The order must match the presenter's constructor, with the activity second after the
        // logger and the five interactors after the preferences.
        return IseoRedKeyValidationStepPresenter(
            eventLogger,
            activity,
            preferencesManager,
            getAtlasAddressInteractor,
            keyValidationInteractor,
            createResetKeyInteractor,
            createReadEventsKeyInteractor,
            createProgrammerEventsKeyInteractor,
        )
    }
}
