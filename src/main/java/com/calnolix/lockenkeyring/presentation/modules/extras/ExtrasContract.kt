/*
 * Pairs the extras screen's view, which only renders a list, with the presenter that supplies that
 * list and handles navigation.
 */
package com.calnolix.lockenkeyring.presentation.modules.extras

import com.calnolix.lockenkeyring.presentation.base.BaseView

interface ExtrasContract {

    interface View : BaseView {
        fun showExtras(extrasItemList: List<ExtrasItem>)
    }

    interface Presenter {
        fun goToAdvertisementsScreen()
        fun getExtraActions()
        fun goToNextScreen(extrasItem: ExtrasItem)
    }

}
