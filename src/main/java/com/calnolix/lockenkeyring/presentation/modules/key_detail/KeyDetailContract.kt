/*
 * Defines the two sides of the key-detail screen. The presenter takes the key and the user's
 * actions: fetching motives, suspending with a chosen motive, and reactivating. The view receives
 * calls to render the key, the motive dialog, progress and the suspension info.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_detail

import com.calnolix.lockenkeyring.domain.model.KeySuspensionMotive
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.presentation.base.BaseView

interface KeyDetailContract {
    interface Presenter {
        fun init(calnolixKey: CalnolixKey)

        fun getMotivesToDisableKey()

        fun suspendKey(keySuspensionMotive: KeySuspensionMotive)

        fun reactivateKey()
    }

    interface View: BaseView {
        fun populateUI(calnolixKey: CalnolixKey)

        fun showDeactivateKeyDialog(keySuspensionMotiveList: MutableList<KeySuspensionMotive>)

        fun showProgress()

        fun hideProgress()

        fun showSuspensionInfoLayout()

        fun hideSuspensionInfoLayout()
    }
}
