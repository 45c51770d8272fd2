/*
 * Supplies every ExtrasItem, in declaration order, to the attached view, and maps taps on rows or
 * the advertisement icon to Navigator calls.
 */
package com.calnolix.lockenkeyring.presentation.modules.extras

import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.presentation.base.BasePresenter

class ExtrasPresenter(override var navigator: Navigator?) : BasePresenter<ExtrasContract.View>(), ExtrasContract.Presenter {

    override fun getExtraActions() {
        val list = ExtrasItem.values().toList()
        // With no view attached, the list is not delivered.
        view?.showExtras(list)
    }

    override fun goToAdvertisementsScreen() {
        // navigator must be set before any navigation call, or the !! throws.
        navigator!!.toAdvertisementsActivity()
    }

    override fun goToNextScreen(extrasItem: ExtrasItem) {
        // Each constant has its own branch; a new ExtrasItem needs a branch here to navigate
        // anywhere.
        when(extrasItem) {
            ExtrasItem.MISSIONS -> navigator!!.toMissionsActivity()
            ExtrasItem.RED_KEY_PROGRAMMING -> navigator!!.toRedKeyProgrammingActivity()
        }
    }
}
