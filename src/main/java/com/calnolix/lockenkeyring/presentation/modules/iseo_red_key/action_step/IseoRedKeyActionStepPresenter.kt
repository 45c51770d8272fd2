/*
 * Gives the view every ActionItem value and, on a tap, checks the stored ISEO settings before
 * sending the user to the next step through the activity listener saved by getActions. getActions
 * must therefore run before onItemSelected, or the !! on activityListener throws. The settings are
 * read again from PreferencesManager on each tap, so values saved on the settings screen take
 * effect without recreating the presenter.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.action_step

import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.RedKeyInteractionListener
import com.calnolix.lockenkeyring.util.PreferencesManager

class IseoRedKeyActionStepPresenter(override var navigator: Navigator?,
                                    private val preferencesManager: PreferencesManager) : BasePresenter<IseoRedKeyActionStepContract.View>(), IseoRedKeyActionStepContract.Presenter {

    private var activityListener: RedKeyInteractionListener? = null
    private var lsaAddress: String? = null
    private var account: String? = null
    private var registrationCode: String? = null

    override fun getActions(activityListener: RedKeyInteractionListener) {
        this.activityListener = activityListener

        val actions = ActionItem.values()
                .toList()

        view?.showActions(actions)
    }

    override fun onItemSelected(actionItem: ActionItem) {
        retrieveSettings()
        // Both lsaAddress and registrationCode must be non-null; an empty string still passes this
        // check. PROGRAM_CYLINDER and RESET_CYLINDER go to the gates step, and READ_EVENTS goes to
        // the validation step.
        if (lsaAddress != null && registrationCode != null) {
            when (actionItem) {
                ActionItem.PROGRAM_CYLINDER, ActionItem.RESET_CYLINDER -> activityListener!!.goToGatesStep(actionItem)
                ActionItem.READ_EVENTS -> activityListener!!.goToValidationStep(actionItem)
            }
        } else {
            view?.showConfigurationNotSet()
        }
    }

    override fun goToSettingsScreen() {
        navigator!!.toIseoKeySettingsActivity(true)
    }

    private fun retrieveSettings() {
        val operatorSettingsDto = preferencesManager.retrieveIseoSettings()
        lsaAddress = operatorSettingsDto.lsaAddress
        account = operatorSettingsDto.account
        registrationCode = operatorSettingsDto.registrationCode
    }
}
