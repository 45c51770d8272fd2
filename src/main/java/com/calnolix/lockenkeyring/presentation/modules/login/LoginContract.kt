/*
 * Declares the login screen's view callbacks and the presenter actions the screen triggers.
 */
package com.calnolix.lockenkeyring.presentation.modules.login

import android.os.Bundle
import com.calnolix.lockenkeyring.presentation.base.BaseView

interface LoginContract {
    interface View : BaseView {
        fun showProgress()
        fun hideProgress()
        fun showAppUpdateInfo()
        fun showAppUpdateRequired()
    }

    /**
     * LoginPresenter implements these actions, and LoginActivity calls them from its lifecycle and
     * button handlers.
     */
    interface Presenter {
        fun loginAsGuess()
        fun initAuth()
        fun startAuth()
        fun goToUserRegistration()
        fun goToMainScreen(bundle: Bundle)
        fun checkAppUpdates()
        fun cleanApplicationToken()
    }
}
