/*
 * Declares the view and presenter roles for the action step: the presenter supplies the action
 * list and handles taps, while the view shows the actions or a notice that settings are missing.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.action_step

import com.calnolix.lockenkeyring.presentation.base.BaseView
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.RedKeyInteractionListener

interface IseoRedKeyActionStepContract {

    interface View: BaseView {
        fun showActions(actions: List<ActionItem>)
        fun showConfigurationNotSet()
    }

    interface Presenter {
        fun getActions(activityListener: RedKeyInteractionListener)
        fun onItemSelected(actionItem: ActionItem)
        fun goToSettingsScreen()
    }

}
