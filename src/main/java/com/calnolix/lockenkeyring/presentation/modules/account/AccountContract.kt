/*
 * Defines the account screen contract: the presenter loads and updates the profile, deletes the
 * account, logs out and navigates, while the view fills name fields, toggles editing and the save
 * button, and shows progress.
 */
package com.calnolix.lockenkeyring.presentation.modules.account

import com.calnolix.lockenkeyring.presentation.base.BaseView

interface AccountContract {

    interface View : BaseView {
        fun populateName(name: String)
        fun populateSurname(surname: String)
        fun populateEmail(email: String)
        fun enableEditFields(enable: Boolean)
        fun enableSaveProfileButton(enabled: Boolean)

        fun showProgress()
        fun hideProgress()
    }

    interface Presenter {
        fun getProfile()
        fun updateProfile(name: String, surname: String)

        fun deleteAccount()
        fun logOut()

        fun goToAdvertisementsScreen()
        fun goToTermsConditionsScreen()
    }
}
