/*
 * Defines both sides of the key settings screen: the presenter checks and stores or loads the
 * settings, and the view shows field errors and the saved values.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_key_settings

import com.calnolix.lockenkeyring.presentation.base.BaseView

interface IseoKeySettingsContract {
    interface View : BaseView {
        fun setEmptyLsaAddressError()
        fun setEmptyRegistrationCodeError()
        fun fillSavedSettings(addressIp: String?, registrationCode: String?, account: String?)
    }

    interface Presenter {
        fun saveSettings(isRegistrationCodeMandatory: Boolean,
                         lsaAddress: String,
                         registrationCode: String,
                         account: String)

        fun retrieveSettings()
    }
}
