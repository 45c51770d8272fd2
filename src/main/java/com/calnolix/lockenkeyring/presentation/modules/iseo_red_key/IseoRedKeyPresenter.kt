/*
 * Moves the red key flow between its steps by replacing the fragment in iseo_red_key_container,
 * with a new fragment instance on each call. Only the gates and validation steps are added to the
 * back stack, so back from either one returns to the fragment it replaced, and the action step
 * stays the root.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.action_step.IseoRedKeyActionStepFragment
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.gates_step.IseoRedKeyGatesStepFragment
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.validation_step.IseoRedKeyValidationStepFragment

class IseoRedKeyPresenter(
    private val activity: BaseActivity
) : BasePresenter<IseoRedKeyContract.View>(), IseoRedKeyContract.Presenter {


    override fun goToActionStep() {
        val iseoRedKeyActionStepFragment = IseoRedKeyActionStepFragment()
        activity.supportFragmentManager.beginTransaction().apply {
            // No back-stack entry is added, so back pressed on this step finds none and leaves the
            // activity.
            replace(R.id.iseo_red_key_container, iseoRedKeyActionStepFragment)
            commit()
        }
    }

    override fun goToGatesStep() {
        val iseoRedKeyGatesStepFragment = IseoRedKeyGatesStepFragment()
        activity.supportFragmentManager.beginTransaction().apply {
            replace(R.id.iseo_red_key_container, iseoRedKeyGatesStepFragment)
            // Example: action, then gates, then validation gives two entries. Back twice returns
            // to the action step, and a third back leaves the activity.
            addToBackStack(null)
            commit()
        }
    }

    override fun goToValidationStep() {
        val iseoRedKeyValidationStepFragment = IseoRedKeyValidationStepFragment()
        activity.supportFragmentManager.beginTransaction().apply {
            replace(R.id.iseo_red_key_container, iseoRedKeyValidationStepFragment)
            addToBackStack(null)
            commit()
        }
    }

    override fun exitScreen() {
        // Finishes without popping the fragments. The activity's exitScreen clears its selections
        // before calling this.
        activity.finish()
    }
}
