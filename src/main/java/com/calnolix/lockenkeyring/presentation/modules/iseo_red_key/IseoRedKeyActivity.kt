/*
 * Hosts a three-step flow: choose an action, choose a gate, then validate. IseoRedKeyPresenter
 * shows each step as a fragment in one container. Through RedKeyInteractionListener, each forward
 * call first records the chosen action and gate, exposed as currentAction and currentGate, and
 * then asks the presenter for the next fragment. Back pops the fragment back stack until only the
 * root action step remains, and a further back leaves the activity. The selections survive
 * recreation in the saved-instance bundle. Permission results carrying UiUtils.PERMISSION_REQUEST
 * lead to a rationale or never-ask-again dialog.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key.IseoRedKeyActivityModule
import com.calnolix.lockenkeyring.domain.model.LsaGate
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.hideKeyboard
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.action_step.ActionItem
import com.calnolix.lockenkeyring.util.UiUtils
import javax.inject.Inject

class IseoRedKeyActivity : BaseActivity(), IseoRedKeyContract.View, RedKeyInteractionListener {

    @Inject
    lateinit var iseoRedKeyPresenter: IseoRedKeyPresenter

    /**
     * Only this class writes it. goToGatesStep and goToValidationStep set it, exitScreen clears
     * it, and onSaveInstanceState stores it.
     */
    override var currentAction: ActionItem? = null
        private set

    /**
     * Stays null until goToValidationStep, and can still be null after it, because the listener's
     * gate argument defaults to null.
     */
    override var currentGate: LsaGate? = null
        private set

    override fun getLayoutId() = R.layout.activity_iseo_red_key

    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        applicationComponent.plus(IseoRedKeyActivityModule(this)).injectTo(this)
    }

    override fun initializePresenter() {
        iseoRedKeyPresenter.setView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A recreated activity gets back the selections that its restored step reads.
        currentAction = savedInstanceState?.getSerializable("currentAction") as ActionItem?
        currentGate = savedInstanceState?.getSerializable("currentGate") as LsaGate?
        super.onCreate(savedInstanceState)
        // The toolbar's navigation action goes through onBackPressed, so it follows the same
        // back-stack rules as the system back key.
        initToolbar("", true) {
            onBackPressed()
        }
        // The action step is the root step and adds no back-stack entry. A recreated activity
        // keeps the step that the fragment manager restored.
        if (savedInstanceState == null)
            this.iseoRedKeyPresenter.goToActionStep()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the getSerializable keys in onCreate, or the selections come back
        // null after recreation.
        outState.putSerializable("currentAction", currentAction)
        outState.putSerializable("currentGate", currentGate)
    }

    override fun onBackPressed() {
        hideKeyboard()
        val fm = supportFragmentManager

        // Only the gates and validation steps add entries. With none left, the action step is
        // showing, so back leaves the activity.
        if (fm.backStackEntryCount > 0)
            fm.popBackStack()
        else
            super.onBackPressed()
    }

    override fun goToActionStep() {
        iseoRedKeyPresenter.goToActionStep()
    }

    override fun goToGatesStep(currentAction: ActionItem) {
        this.currentAction = currentAction
        iseoRedKeyPresenter.goToGatesStep()
    }

    override fun goToValidationStep(currentAction: ActionItem, currentGate: LsaGate?) {
        this.currentAction = currentAction
        // When a caller omits the gate, this overwrites any earlier gate with null.
        this.currentGate = currentGate
        iseoRedKeyPresenter.goToValidationStep()
    }

    override fun setToolbarTitle(title: String) {
        changeToolbarTitle(title)
    }

    override fun exitScreen() {
        // Both selections are cleared before the presenter finishes the activity.
        resetData()
        iseoRedKeyPresenter.exitScreen()
    }

    override fun goToPreviousStep() {
        // Uses the same path as the back key, so the previous step is whichever fragment the back
        // stack restores.
        onBackPressed()
    }

    private fun resetData() {
        currentAction = null
        currentGate = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == UiUtils.PERMISSION_REQUEST) {
            // Every entry must be granted, so a single denial is enough to show a dialog.
            var permissionGranted = 0
            // Stays true only while every denied permission may still show a rationale
            var showRationale = true
            // grantResults runs in parallel with permissions, so the same index pairs a permission
            // with its result.
            permissions.forEachIndexed { index, permission ->
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED)
                    permissionGranted++
                else if (showRationale && !shouldShowRequestPermissionRationale(permission))
                    showRationale = false
            }

            // Example: SCAN granted and CONNECT denied, with its rationale still allowed, gives a
            // count of 1, which is not 2. On Android 12 or later this shows the Bluetooth
            // rationale dialog.
            if (permissionGranted != permissions.size) {
                if (showRationale) {
                    // On Android 12 and later, a Bluetooth permission in the request takes
                    // priority over location. If the list holds neither, no dialog appears.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                            (permissions.contains(android.Manifest.permission.BLUETOOTH_CONNECT) || permissions.contains(android.Manifest.permission.BLUETOOTH_SCAN)))
                        UiUtils.showRationaleDialogForBluetooth(this)
                    else if (permissions.contains(android.Manifest.permission.ACCESS_FINE_LOCATION))
                        UiUtils.showRationaleDialogForLocation(this)
                } else {
                    // Reached when at least one denied permission can no longer show a rationale,
                    // which typically follows the user choosing not to be asked again.
                    UiUtils.showOnPermissionNeverAskAgain(this)
                }
            }
        }
    }

}
