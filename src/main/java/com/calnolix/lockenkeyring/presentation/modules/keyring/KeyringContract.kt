/*
 * Defines the contract between the keyring screen's view and presenter. The presenter loads keys
 * and handles item actions, and reports back through the view's progress, key list and
 * empty-message methods, plus the ones inherited from BaseView.
 */
package com.calnolix.lockenkeyring.presentation.modules.keyring

import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.presentation.base.BaseFragment
import com.calnolix.lockenkeyring.presentation.base.BaseView
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivityListener

interface KeyringContract {

    interface View : BaseView {
        fun changeNoKeysToShowMessage(messageRes: Int)
        fun showNoKeysToShowMessage()
        fun showProgress()
        fun hideProgress()
        fun showKeys(result: List<CalnolixKey>)
    }

    interface Presenter {
        /**
         * The caller passes the activity listener on every load, so the presenter keeps the latest
         * one for access-point navigation.
         */
        fun getKeys(mainActivityListener: MainActivityListener?)
        fun onKeyItemSelected(fragment: BaseFragment, key: CalnolixKey)
        fun onKeySeeEntries(key: CalnolixKey)
        fun onKeyShowAccessPoints(key: CalnolixKey)
        fun goToAdvertisementsScreen()
    }
}
