package com.calnolix.lockenkeyring.presentation.modules.splash

import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import com.calnolix.lockenkeyring.util.PreferencesManager

class SplashPresenter(
        private var navigator: Navigator?,
        private val preferencesManager: PreferencesManager) : BasePresenter<SplashContract.View>(), SplashContract.Presenter {

    override fun getNavigator(): Navigator? {
        return this.navigator
    }

    override fun setNavigator(navigator: Navigator?) {
        this.navigator = navigator
    }

    override fun goToFirstScreen() {
        if (preferencesManager.areTermsConditionsAccepted()) {
            getNavigator()!!.toLoginActivity()
        } else {
            getNavigator()!!.toOnboardingActivity()
        }
    }
}
