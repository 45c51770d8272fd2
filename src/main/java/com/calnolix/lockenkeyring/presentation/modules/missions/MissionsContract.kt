/*
 * Defines the two-way contract for the missions screen. MissionsActivity implements View and calls
 * the Presenter on lifecycle events and clicks. The presenter answers only through View methods,
 * so all screen changes go through these calls.
 */
package com.calnolix.lockenkeyring.presentation.modules.missions

import com.calnolix.lockenkeyring.presentation.base.BaseView

interface MissionsContract {

    interface View : BaseView {
        fun resetView()
        fun setSyncKeyInProgress()
        fun enableSyncButton()
        fun showValidationState(state: String)
        fun setMissionNumberError()
        fun setFindKeyInProgress()
        fun setRequestingMissionState()
        fun setMissionRequestSuccess()
        fun setKeyFound()
        fun setActionButtonLabel(iseoKeyMissionState: IseoKeyMissionState)
        fun scrollUpView()
        fun scrollDownView()
        fun setMissionSelectorButtonEnabled(enabled: Boolean)
        fun setMissionActionButtonEnabled(enabled: Boolean)
        fun enableInputFields(enabled: Boolean)
        fun showConfigurationNotSet()
        fun askForLocationPermission()
        fun askForBluetoothPermission()
        fun askForEnableGps()
        fun askForEnableBluetooth()
        fun showBluetoothNotSupported()
    }

    interface Presenter {
        /**
         * The activity always passes a non-null type, though the signature accepts null. The two
         * codes are sent as raw field text, possibly empty.
         */
        fun switchProcess(missionType: MissionType?, missionCode: String, userCode: String)
        fun goToSettingsScreen()
        fun validateKey()
        fun initSdk()
        fun retrieveSettings()
        /**
         * Called from the activity's onDestroy, after super.onDestroy.
         */
        fun onDestroy()
    }
}
