/*
 * Declares the view and presenter roles of the gate selection step, which the fragment and adapter
 * use to talk to the presenter.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.gates_step

import com.calnolix.lockenkeyring.domain.model.LsaGate
import com.calnolix.lockenkeyring.presentation.base.BaseView
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.RedKeyInteractionListener

interface IseoRedKeyGatesStepContract {

    interface View : BaseView {
        fun showGates(gates: List<LsaGate>)
        fun setItemAsSelectedInList(index: Int)
        fun showProgress()
        fun hideProgress()
        fun showNoGateSelectedError()
        fun hideKeyboard()
    }

    /**
     * Calls come from the fragment (loading, next button) and from the adapter (row clicks).
     */
    interface Presenter {
        fun getGates(activityListener: RedKeyInteractionListener)
        fun onGateItemSelected(lsaGate: LsaGate)
        fun goToNextScreen()
    }
}
