/*
 * Gives callers a way to move the red key flow between steps, set the toolbar title, go back,
 * leave the screen and read the action and gate chosen so far. IseoRedKeyActivity implements it.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key

import com.calnolix.lockenkeyring.domain.model.LsaGate
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.action_step.ActionItem

interface RedKeyInteractionListener {
    fun goToActionStep()
    fun goToGatesStep(currentAction: ActionItem)
    /**
     * The gate defaults to null, so a caller may move to validation without choosing a gate.
     */
    fun goToValidationStep(currentAction: ActionItem, currentGate: LsaGate? = null)
    fun setToolbarTitle(title: String)
    fun exitScreen()
    fun goToPreviousStep()
    val currentAction: ActionItem?
    val currentGate: LsaGate?
}
