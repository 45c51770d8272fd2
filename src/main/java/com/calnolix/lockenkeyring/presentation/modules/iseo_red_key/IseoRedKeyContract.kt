/*
 * Declares the red key screen's contract: a view with no extra methods and a presenter that moves
 * between the three steps or exits.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key

import com.calnolix.lockenkeyring.presentation.base.BaseView

interface IseoRedKeyContract {
    interface View : BaseView

    interface Presenter {
        fun goToActionStep()
        fun goToGatesStep()
        fun goToValidationStep()
        fun exitScreen()
    }
}
