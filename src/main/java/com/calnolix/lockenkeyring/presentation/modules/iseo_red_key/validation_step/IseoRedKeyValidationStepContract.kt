/*
 * Declares both sides of the validation step. The view side covers search button state, progress,
 * permission, Bluetooth and GPS prompts, an alert around an LSA operation, and the success and
 * error results. The presenter side is the set of entry points the view calls.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.validation_step

import com.calnolix.lockenkeyring.presentation.base.BaseView
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.RedKeyInteractionListener

interface IseoRedKeyValidationStepContract {

    interface View : BaseView {
        fun disableSearchButton()

        fun enableSearchButton()

        fun setSearchButtonColorAsStopped()

        fun resetState()

        fun showState(state: String)

        fun showProgress()

        fun hideProgress()

        fun showSuccess(keyName: String, atlasAddress: String)

        fun askForLocationPermission()

        fun askForBluetoothPermission()

        fun askForEnableBluetooth()

        fun askForEnableGps()

        /**
         * Paired with dismissUserInteractionAlertForLsaOperation, which closes this alert.
         */
        fun showUserInteractionAlertForLsaOperation()

        fun dismissUserInteractionAlertForLsaOperation()

        fun clearState()

        fun populateUI(lsaAddress: String)

        fun showBluetoothNotSupported()

        fun showError(msg: String)
    }

    interface Presenter {
        /**
         * Takes the flow's listener, as getGates does in the gates step.
         */
        fun startSearch(activityListener: RedKeyInteractionListener)

        fun initSdk()

        fun exitScreen()

        fun retrieveSettings()
    }
}
