/*
 * Checks the settings form and writes it through PreferencesManager, or reads stored settings back
 * to fill the view. saveSettings rejects an empty registration code only when the caller marks it
 * as mandatory. Otherwise every empty string is stored as null, and the activity finishes with a
 * result code that tells the caller whether an LSA address is still set.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_key_settings

import android.app.Activity.RESULT_OK
import com.calnolix.lockenkeyring.domain.dto.IseoSettingsDto
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import com.calnolix.lockenkeyring.util.PreferencesManager

class IseoKeySettingsPresenter(
        private val activity: BaseActivity,
        private val preferencesManager: PreferencesManager
) : BasePresenter<IseoKeySettingsContract.View>(), IseoKeySettingsContract.Presenter {

    companion object {
        // Result code returned when the LSA address has been cleared
        const val DELETE_ATLAS = 89
    }

    override fun saveSettings(isRegistrationCodeMandatory: Boolean,
                              lsaAddress: String,
                              registrationCode: String,
                              account: String) {
        // Example: with mandatory true and a code of "", only the error is shown and nothing is
        // saved, so the screen stays open. With mandatory false, the same input is saved with a
        // null code.
        if (isRegistrationCodeMandatory && registrationCode.isEmpty()) {
            view?.setEmptyRegistrationCodeError()
        } else {
            val iseoSettingsDto = IseoSettingsDto()
            iseoSettingsDto.apply {
                if (lsaAddress.isEmpty()) {
                    this.lsaAddress = null
                    // The result is set before finish so the caller receives it. An address of ""
                    // gives DELETE_ATLAS, and any non-empty address gives RESULT_OK.
                    activity.setResult(DELETE_ATLAS)
                } else {
                    this.lsaAddress = lsaAddress
                    activity.setResult(RESULT_OK)
                }

                if (registrationCode.isEmpty()) {
                    this.registrationCode = null
                } else {
                    this.registrationCode = registrationCode
                }

                if (account.isEmpty()) {
                    this.account = null
                } else {
                    this.account = account
                }
            }
            // Saved only after all three values are set on the dto, and before the activity is
            // finished.
            preferencesManager.saveIseoSettings(iseoSettingsDto)
            activity.finish()
        }
    }

    override fun retrieveSettings() {
        val iseoSettings = preferencesManager.retrieveIseoSettings()
        // Any null stored value reaches the view as null and leaves its field empty.
        view?.fillSavedSettings(iseoSettings.lsaAddress, iseoSettings.registrationCode, iseoSettings.account)
    }
}
