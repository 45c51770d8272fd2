/*
 * Runs the missions screen. A two-way selector picks START or FINALIZE, and the action button
 * sends that type, with the typed mission number and user code, to the injected MissionsPresenter.
 * The presenter drives the screen back through the MissionsContract.View methods here: it lights
 * step circles, toggles progress spinners and asks for permissions, GPS or Bluetooth. The
 * missionType field is the shared state. Selector clicks set it, and resetView, the action button
 * and the permission-result retry all read it. The lateinit presenter must be injected before
 * onCreate calls it.
 */
package com.calnolix.lockenkeyring.presentation.modules.missions

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.missions.MissionsActivityModule
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.enable
import com.calnolix.lockenkeyring.presentation.base.gone
import com.calnolix.lockenkeyring.presentation.base.getColorCompat
import com.calnolix.lockenkeyring.presentation.base.hideKeyboard
import com.calnolix.lockenkeyring.presentation.base.visible
import com.calnolix.lockenkeyring.util.UiUtils
import kotlinx.android.synthetic.main.activity_missions.*

import javax.inject.Inject

class MissionsActivity : BaseActivity(), MissionsContract.View {

    /**
     * Lateinit, so any access before initializeDagger has run throws.
     */
    @Inject
    lateinit var missionsPresenter: MissionsPresenter
    override fun getLayoutId() = R.layout.activity_missions
    /**
     * The currently selected process, START until the user taps the finish selector. It is read
     * again when permissions come back, so a retry uses the same process the user chose.
     */
    private var missionType = MissionType.START

    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        applicationComponent.plus(MissionsActivityModule(this)).injectTo(this)
    }

    /**
     * Hands this activity to the presenter as its view, so presenter callbacks land in the
     * override methods below.
     */
    override fun initializePresenter() {
        missionsPresenter.setView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(getString(R.string.missions_toolbar_title), true)
        // Listeners are wired before the SDK is initialised.
        initEvents()
        missionsPresenter.initSdk()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start rather than once in onCreate, so settings are reloaded each time the
        // activity returns to the foreground.
        missionsPresenter.retrieveSettings()
        // Parks focus on a non-input view so neither text field holds focus when the screen
        // appears.
        missions_dummy_focus_view.requestFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        missionsPresenter.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.iseo_settings_menu, menu)
        // The !! throws if the framework passes a null menu. Returning true from the item listener
        // marks the click as handled.
        menu!!.findItem(R.id.action_settings).setOnMenuItemClickListener {
            missionsPresenter.goToSettingsScreen()
            true
        }
        return true
    }

    @Suppress("NestedBlockDepth")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the permission request is handled; results for other codes are ignored.
        if (requestCode == UiUtils.PERMISSION_REQUEST) {
            // Starts optimistic and is ANDed over every denied permission. One "don't ask again"
            // denial makes the whole result take the never-ask-again path. For example, with two
            // denials where only one still allows a rationale, true && true && false gives false.
            var grantedPermissionCount = 0
            var mustShowRationale = true

            // Check the number of granted permissions.
            for (i in permissions.indices) {
                val permission = permissions[i]
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissionCount++
                } else {
                    // The user did not allow this permission. Check to see if we must show the dialog explaining the reason.
                    mustShowRationale = mustShowRationale && shouldShowRequestPermissionRationale(permission)
                }
            }

            // Check if the user has granted all the permissions.
            if (grantedPermissionCount == permissions.size) {
                // The user granted all the permissions. Start the process again.
                missionsPresenter.switchProcess(missionType, mission_number_field.text.toString(), mission_user_code_field.text.toString())
            } else { // The user has not granted all the necessary permissions.
                if (mustShowRationale) {
                    // Depending on which permission is missing, show the corresponding dialog to explain the reason.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                        (permissions.contains(Manifest.permission.BLUETOOTH_CONNECT) ||
                                permissions.contains(Manifest.permission.BLUETOOTH_SCAN))
                    ) {
                        UiUtils.showRationaleDialogForBluetooth(this)
                    } else if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        UiUtils.showRationaleDialogForLocation(this)
                    }
                } else {
                    // The user selected the "Never Ask Again" option. Show a dialog explaining the reason.
                    UiUtils.showOnPermissionNeverAskAgain(this)
                }
            }
        }
    }

    /**
     * The layout is enabled before the empty-number message is set on it.
     */
    override fun setMissionNumberError() {
        mission_number_field_layout.enable()
        mission_number_field_layout.error = getString(R.string.mission_number_empty)
    }

    /**
     * The same button both starts and stops: STARTED shows the stop label, and STOPPED restores
     * the start label.
     */
    override fun setActionButtonLabel(iseoKeyMissionState: IseoKeyMissionState) {
        when (iseoKeyMissionState) {
            IseoKeyMissionState.STARTED -> mission_action_button.setText(R.string.stop)
            IseoKeyMissionState.STOPPED -> mission_action_button.setText(R.string.mission_start_process)
        }
    }

    override fun scrollDownView() {
        // The scroll view's own bottom coordinate is used as the target Y offset, which moves the
        // content toward its end.
        mission_scroll_view.scrollTo(0, mission_scroll_view.bottom)
    }

    override fun scrollUpView() {
        mission_scroll_view.scrollTo(0, 0)
    }

    /**
     * The two selector buttons act as a segmented control. The selected side gets white text on
     * the filled drawable, and the other gets accent text on the outline drawable.
     */
    private fun setLeftButtonSelected(selected: Boolean) {
        if (selected) {
            start_mission_selector_button.setTextColor(getColorCompat(R.color.white))
            start_mission_selector_button.setBackgroundResource(R.drawable.selected_left_menu)
        } else {
            start_mission_selector_button.setTextColor(getColorCompat(R.color.colorAccent))
            start_mission_selector_button.setBackgroundResource(R.drawable.no_selected_left_menu)
        }
    }

    private fun setRightButtonSelected(selected: Boolean) {
        if (selected) {
            finish_mission_selector_button.setTextColor(getColorCompat(R.color.white))
            finish_mission_selector_button.setBackgroundResource(R.drawable.selected_right_menu)
        } else {
            finish_mission_selector_button.setTextColor(getColorCompat(R.color.colorAccent))
            finish_mission_selector_button.setBackgroundResource(R.drawable.no_selected_right_menu)
        }
    }

    private fun setMissionSelected(missionType: MissionType) {
        // Enum constants are singletons, so identity comparison matches ==. Exactly one side is
        // marked selected, because the right button always receives the negation.
        val start = missionType === MissionType.START
        setLeftButtonSelected(start)
        setRightButtonSelected(!start)
        start_mission_text.visibility = if (start) View.VISIBLE else View.GONE
        finish_mission_text.visibility = if (start) View.GONE else View.VISIBLE
        // FINALIZE hides both input layouts, since that process is shown without number or code
        // fields.
        showInputFields(start)
    }

    private fun initEvents() {
        start_mission_selector_button.setOnClickListener {
            // missionType must be set before resetView, because resetView reads it to decide
            // whether to re-enable the input fields.
            missionType = MissionType.START
            hideKeyboard()
            resetView()
            cleanInputFields()
            setMissionSelected(missionType)
        }

        finish_mission_selector_button.setOnClickListener {
            missionType = MissionType.FINALIZE
            hideKeyboard()
            resetView()
            cleanInputFields()
            setMissionSelected(missionType)
        }

        // The texts are sent whatever the type. In FINALIZE the fields are hidden but still hold
        // the "" left by cleanInputFields, so the presenter receives empty strings.
        mission_action_button.setOnClickListener {
            hideKeyboard()
            // Focus moves to the dummy view so no field keeps focus while the process runs.
            missions_dummy_focus_view.requestFocus()
            missionsPresenter.switchProcess(missionType, mission_number_field.text.toString(), mission_user_code_field.text.toString())
        }

        mission_sync_key_button.setOnClickListener { missionsPresenter.validateKey() }

        mission_number_field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // Any edit clears the empty-number error and turns error display off, so the message
            // disappears as soon as the user types.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                mission_number_field_layout.error = null
                mission_number_field_layout.isErrorEnabled = false
            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }

    override fun setKeyFound() {
        mission_find_key_progress.gone()
        mission_find_key_icon.visible()
        mission_find_key_text.setText(R.string.key_synchronized)
    }

    /**
     * The spinner shows next to the search text. resetView hides it again, and setKeyFound swaps
     * it for the icon.
     */
    override fun setFindKeyInProgress() {
        mission_find_key_text.text = getString(R.string.key_search)
        mission_find_key_progress.visible()
    }

    override fun setRequestingMissionState() {
        mission_request_text.setText(R.string.requesting_mission_text)
        mission_request_progress.visible()
        // The mission_circle views are step markers. Accent marks a reached step, and resetView
        // paints them all back to textColor.
        mission_circle_1_1.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent))
        mission_circle_1_2.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent))
    }

    override fun setMissionRequestSuccess() {
        mission_request_text.setText(R.string.mission_request_success)
        mission_request_progress.gone()
        mission_request_icon.visible()
        // Success lights the next marker, and the sync step then lights the two after it.
        mission_circle_2_0.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent))
    }

    override fun setSyncKeyInProgress() {
        mission_circle_2_1.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent))
        mission_circle_2_2.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent))
        mission_sync_key_progress.visible()
    }

    /**
     * Swaps the sync spinner and status text for the sync button, which calls validateKey.
     * resetView reverses this swap.
     */
    override fun enableSyncButton() {
        mission_sync_key_progress.gone()
        mission_sync_key_text.gone()
        mission_sync_key_button.visible()
    }

    /**
     * Shows the presenter's string as given, replacing the label that resetView sets.
     */
    override fun showValidationState(state: String) {
        mission_sync_key_text.text = state
    }

    override fun showConfigurationNotSet() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.info)
        builder.setMessage(R.string.iseo_settings_not_filled)
        builder.setPositiveButton(R.string.go_to_settings) { dialogInterface: DialogInterface, _: Int ->
            dialogInterface.dismiss()
            missionsPresenter.goToSettingsScreen()
        }
        builder.setNegativeButton(R.string.button_cancel) { dialogInterface: DialogInterface, _: Int ->
            dialogInterface.dismiss()
        }
        // Back presses and outside taps do not dismiss the dialog, so the user must pick
        // go-to-settings or cancel.
        builder.setCancelable(false)
        builder.show()
    }

    override fun askForLocationPermission() {
        UiUtils.showNeedLocationPermissionDialog(this)
    }

    override fun askForBluetoothPermission() {
        // Below Android 12 there are no Bluetooth runtime permissions to request, so the call does
        // nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            UiUtils.requestBluetoothPermission(this)
        }
    }

    override fun askForEnableGps() {
        UiUtils.showGpsDisabledDialog(this)
    }

    override fun askForEnableBluetooth() {
        UiUtils.showBluetoothDisabledDialog(this)
    }

    override fun showBluetoothNotSupported() {
        showError(messageRes = R.string.bluetooth_not_supported)
    }

    /**
     * Manage the behavior of the mission input views according to the active process.
     *
     * @param visible True when the starting process is active. False when the finishing process is active.
     */
    private fun showInputFields(visible: Boolean) {
        // Both layouts follow the same flag: visible when START is active, gone for FINALIZE.
        mission_number_field_layout.visibility = if (visible) View.VISIBLE else View.GONE
        mission_user_code_field_layout.visibility = if (!visible) View.GONE else View.VISIBLE
    }

    /**
     * Both selectors are locked or unlocked together, so the process type can't be switched on one
     * side only.
     */
    override fun setMissionSelectorButtonEnabled(enabled: Boolean) {
        start_mission_selector_button.isEnabled = enabled
        finish_mission_selector_button.isEnabled = enabled
    }

    override fun setMissionActionButtonEnabled(enabled: Boolean) {
        mission_action_button.isEnabled = enabled
    }

    /**
     * The error is cleared explicitly as well as by the TextWatcher, so the field starts with no
     * error message whatever the watcher does for these setText calls.
     */
    private fun cleanInputFields() {
        missions_dummy_focus_view.requestFocus()
        mission_number_field.setText("")
        mission_user_code_field.setText("")
        mission_number_field_layout.error = null
        mission_number_field_layout.isErrorEnabled = false
    }

    /**
     * Only the edit fields are toggled, so their layouts' visibility and error state stay
     * untouched.
     */
    override fun enableInputFields(enabled: Boolean) {
        mission_number_field.isEnabled = enabled
        mission_user_code_field.isEnabled = enabled
    }

    override fun resetView() {
        // Fields are re-enabled only for START, and under FINALIZE they are hidden anyway. Callers
        // must update missionType before calling this.
        if (missionType === MissionType.START) {
            enableInputFields(true)
        }
        // Every step is returned to its initial text, icons and spinners are hidden, the sync
        // status text replaces the sync button, and each step marker returns to textColor.
        scrollUpView()
        mission_action_button.setText(R.string.mission_start_process)
        mission_find_key_text.setText(R.string.mission_sync_key)
        mission_find_key_icon.gone()
        mission_find_key_progress.gone()
        mission_request_text.setText(R.string.request_mission_text)
        mission_request_icon.gone()
        mission_request_progress.gone()
        mission_sync_key_button.gone()
        mission_sync_key_text.visible()
        mission_sync_key_text.setText(R.string.mission_update_credentials)
        mission_sync_key_icon.gone()
        mission_sync_key_progress.gone()
        mission_circle_1_1.setColorFilter(ContextCompat.getColor(this, R.color.textColor))
        mission_circle_1_2.setColorFilter(ContextCompat.getColor(this, R.color.textColor))
        mission_circle_2_0.setColorFilter(ContextCompat.getColor(this, R.color.textColor))
        mission_circle_2_1.setColorFilter(ContextCompat.getColor(this, R.color.textColor))
        mission_circle_2_2.setColorFilter(ContextCompat.getColor(this, R.color.textColor))
        mission_circle_3_0.setColorFilter(ContextCompat.getColor(this, R.color.textColor))
    }
}
