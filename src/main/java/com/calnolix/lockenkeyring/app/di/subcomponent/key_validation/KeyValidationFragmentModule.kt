/*
 * Builds the key validation presenter from the activity held by the module plus graph bindings for
 * logging, navigation, preferences, the atlas address lookup, key validation, privacy policy
 * acceptance and sending the user location. Because the module needs the activity, the
 * subcomponent cannot be created without a module instance.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.key_validation

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.domain.interactor.impl.AcceptPrivacyPolicyInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IsLatestPrivacyPolicyAcceptedInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoGetAtlasAddressInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoKeyValidationInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.SendUserLocationInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.modules.key_validation.KeyValidationPresenter
import com.calnolix.lockenkeyring.util.PreferencesManager

import dagger.Module
import dagger.Provides

@Module
class KeyValidationFragmentModule(val activity: BaseActivity) {

    /**
     * Scoped, so the presenter and its eight collaborators are created once per subcomponent
     * instance.
     */
    @ActivityScope
    @Provides
    fun provideKeyRingPresenter(
        eventLogger: EventLogger,
        navigator: Navigator,
        preferencesManager: PreferencesManager,
        getAtlasAddressInteractor: IseoGetAtlasAddressInteractor,
        keyValidationInteractor: IseoKeyValidationInteractor,
        acceptPrivacyPolicyInteractor: AcceptPrivacyPolicyInteractor,
        isLatestPrivacyPolicyAcceptedInteractor: IsLatestPrivacyPolicyAcceptedInteractor,
        sendUserLocationInteractor: SendUserLocationInteractor,
    ): KeyValidationPresenter {
        // Unlike the ISEO step modules, the activity goes third, after the navigator; the
        // remaining order must match the presenter's constructor.
        return KeyValidationPresenter(
            eventLogger,
            navigator,
            activity,
            preferencesManager,
            getAtlasAddressInteractor,
            keyValidationInteractor,
            acceptPrivacyPolicyInteractor,
            isLatestPrivacyPolicyAcceptedInteractor,
            sendUserLocationInteractor
        )
    }

}
