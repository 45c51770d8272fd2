/*
 * Picks the first screen from a stored preference: login if the terms were accepted before,
 * onboarding otherwise.
 */
package com.calnolix.lockenkeyring.presentation.modules.splash

import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import com.calnolix.lockenkeyring.util.PreferencesManager

class SplashPresenter(
        override var navigator: Navigator?,
        private val preferencesManager: PreferencesManager) : BasePresenter<SplashContract.View>(), SplashContract.Presenter {

    override fun goToFirstScreen() {
        if (preferencesManager.areTermsConditionsAccepted()) {
            // The navigator is force-unwrapped, so a null navigator throws here instead of
            // skipping navigation.
            navigator!!.toLoginActivity()
        } else {
            navigator!!.toOnboardingActivity()
        }
    }
}
