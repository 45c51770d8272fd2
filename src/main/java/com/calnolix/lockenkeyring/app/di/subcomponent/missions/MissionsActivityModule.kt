/*
 * Binds the missions presenter, handing it the five Iseo interactors along with the logger, the
 * preferences and the activity held by this module. The interactors, logger and preferences are
 * requested by type, so the parent graph must bind them. The activity comes from the module
 * instance that the subcomponent's creator supplies. Scoping keeps one presenter per subcomponent.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.missions

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoFinalizeMissionInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoGetAtlasAddressInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoKeyValidationInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoSendMissionInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoSendMissionSuccessAckInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.modules.missions.MissionsPresenter
import com.calnolix.lockenkeyring.util.PreferencesManager

import dagger.Module
import dagger.Provides

@Module
class MissionsActivityModule(val activity: BaseActivity) {

    /**
     * The activity goes second, between the logger and the preferences, to match
     * MissionsPresenter's positional parameters. The interactors keep the same order as this
     * method's parameters.
     */
    @Provides
    @ActivityScope
    fun provideMissionsPresenter(
        eventLogger: EventLogger,
        preferencesManager: PreferencesManager,
        getAtlasAddressInteractor: IseoGetAtlasAddressInteractor,
        sendMissionInteractor: IseoSendMissionInteractor,
        finalizeMissionInteractor: IseoFinalizeMissionInteractor,
        sendMissionSuccessAckInteractor: IseoSendMissionSuccessAckInteractor,
        keyValidationInteractor: IseoKeyValidationInteractor
    ): MissionsPresenter =
        MissionsPresenter(
            eventLogger,
            activity,
            preferencesManager,
            getAtlasAddressInteractor,
            sendMissionInteractor,
            finalizeMissionInteractor,
            sendMissionSuccessAckInteractor,
            keyValidationInteractor
        )
}
