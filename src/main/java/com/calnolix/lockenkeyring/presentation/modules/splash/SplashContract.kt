/*
 * Marker View plus a Presenter that picks the first screen to show.
 */
package com.calnolix.lockenkeyring.presentation.modules.splash

import com.calnolix.lockenkeyring.presentation.base.BaseView

interface SplashContract {
    
    interface View: BaseView

    interface Presenter {
        fun goToFirstScreen()
    }
    
}
