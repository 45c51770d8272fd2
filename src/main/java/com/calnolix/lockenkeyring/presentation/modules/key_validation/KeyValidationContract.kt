/*
 * Defines the key validation screen as a view and presenter pair. The View shows search state and
 * results, a set of firmware update prompts with download progress, and search button changes. It
 * also asks the user for location, Bluetooth, GPS, privacy-policy acceptance and an activation
 * PIN. The Presenter offers commands to start the SDK, load settings, toggle the search, handle
 * firmware updates and navigate to other screens. It also receives a saved location and an entered
 * PIN.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_validation

import android.location.Location
import com.calnolix.lockenkeyring.presentation.base.BaseFragment
import com.calnolix.lockenkeyring.presentation.base.BaseView

interface KeyValidationContract {

    interface View : BaseView {
        fun populateUI(lsaAddress: String)
        fun showState(state: String)
        fun clearState()

        fun showProgress()
        fun hideProgress()
        fun showSuccess(msg: String)
        fun showError(msg: String)
        fun showConfigurationNotSet()
        fun showBluetoothNotSupported()
        fun showKeyOnBoot()
        fun showFirmwareUpdateRequired()
        fun showFirmwareUpdateStart()
        fun showFirmwareUpdateStartScan()
        fun showDownloadingFirmwareUpdate()
        fun hideFirmwareUpdateRequiredDialog()
        /**
         * Takes arguments in the same order as FirmwareUpdateAlertDialog.changeProgressDownload:
         * the whole size first, then the amount done.
         */
        fun updateProgressDownload(total: Int, progress: Int)
        fun showFirmwareUpdateError()
        fun showFirmwareUpdateSuccess()
        fun resetState()
        fun hideState()

        fun showValidationNotAllowedForClient()

        fun setSearchButtonText(text: String)
        fun setSearchButtonColorAsStopped()
        fun enableSearchButton()
        fun disableSearchButton()
        fun disableCustomConfigButton()

        fun getUserLocation()
        fun askForLocationPermission()
        fun askForBluetoothPermission()
        fun askForEnableBluetooth()
        fun askForEnableGps()
        fun askForKeepLocationPermission(privacyPolicyUrl: String)
        fun askForActivationPin()
    }

    interface Presenter {
        fun initSdk()
        fun retrieveSettings()
        fun switchSearch(useCustomSettings: Boolean, guessMode: Boolean)
        fun getLsaAddressToShow()
        fun acceptPrivacyPolicy()
        fun checkFirmwareUpdateInProgress()
        fun checkValidationInProgress()
        fun scanKeyToUpdateFirmware()
        fun skipFirmwareUpdate()
        fun goToAdvertisementsScreen()
        fun goToSettingsScreen(fragment: BaseFragment)
        fun searchAndValidateKeyAfterLocationSave(location: Location)
        fun sendActivationPin(pin: String)
    }
}
