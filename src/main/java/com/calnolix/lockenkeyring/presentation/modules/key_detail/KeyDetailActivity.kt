/*
 * Shows one key's details and lets the user suspend or reactivate it. The key arrives as an intent
 * extra and is passed to an injected presenter through init. The presenter reaches the screen
 * through the KeyDetailContract.View methods here: populateUI, showDeactivateKeyDialog, and the
 * progress and suspension-info toggles. Button clicks go back to the presenter. Suspension is
 * split across a motive dialog, so the dialog's confirm button and the chosen motive are kept in
 * fields between callbacks.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_detail

import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.key_detail.KeyDetailActivityModule
import com.calnolix.lockenkeyring.domain.model.BatteryStatus
import com.calnolix.lockenkeyring.domain.model.KeySuspensionMotive
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyRollMode
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyStatus
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyType
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.disable
import com.calnolix.lockenkeyring.presentation.base.enable
import com.calnolix.lockenkeyring.presentation.base.gone
import com.calnolix.lockenkeyring.presentation.base.visible
import com.calnolix.lockenkeyring.util.Util

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_key_detail.*

class KeyDetailActivity : BaseActivity(), KeyDetailContract.View {

    override fun getLayoutId() = R.layout.activity_key_detail

    // Set from the "calnolixKey" intent extra in onCreate.
    private var calnolixKey: CalnolixKey? = null

    // Confirm button of the motive dialog currently shown. It is kept so the single-choice
    // listener can enable it once a row is picked.
    private var confirmDeactivateKeyButton: Button? = null
    // Set when a row in the motive dialog is chosen and read by that dialog's confirm handler. The
    // confirm button stays disabled until a row is chosen, so it is set before it is read.
    private var selectedMotiveForDisablingKey: KeySuspensionMotive? = null

    @Inject
    lateinit var keyDetailPresenter: KeyDetailPresenter

    // Builds the key-detail subcomponent from the application component and injects this activity,
    // which fills keyDetailPresenter.
    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        applicationComponent
            .plus(KeyDetailActivityModule())
            .injectTo(this)
    }

    // Registers this activity as the presenter's view, so the presenter's callbacks land in the
    // View overrides below.
    override fun initializePresenter() {
        keyDetailPresenter.setView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initCollapsingToolbar()

        // The screen needs the "calnolixKey" extra; without extras calnolixKey stays null and the !!
        // below throws.
        intent.extras?.let {
            calnolixKey = it.getSerializable("calnolixKey") as CalnolixKey
        }

        initEvents()

        // Throws if the extra was absent.
        keyDetailPresenter.init(calnolixKey!!)
    }

    private fun initEvents() {
        key_detail_suspend_button.setOnClickListener {
            // The motive list comes from the presenter, not from this activity; the dialog itself
            // is built in showDeactivateKeyDialog.
            keyDetailPresenter.getMotivesToDisableKey()
        }

        key_detail_reactivate_button.setOnClickListener {

            // Reactivation asks for confirmation first. Only the positive button calls the
            // presenter; Cancel passes a null listener, so it just closes the dialog.
            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setTitle(R.string.info)
            alertDialog.setMessage(R.string.enable_key_message)
            alertDialog.setPositiveButton(R.string.key_detail_reactivate_key, { dialogInterface, _ ->
                keyDetailPresenter.reactivateKey()
                dialogInterface.dismiss()
            })
            alertDialog.setNegativeButton(R.string.button_cancel, null)
            // Display dialog
            alertDialog.show()
        }
    }

    // Only one of the reactivate and suspend buttons is visible at a time; showSuspendKeyButton is
    // the mirror case.
    private fun showReactivateKeyButton() {
        key_detail_reactivate_button.visible()
        key_detail_suspend_button.gone()
    }

    private fun showSuspendKeyButton() {
        key_detail_suspend_button.visible()
        key_detail_reactivate_button.gone()
    }

    override fun showSuspensionInfoLayout() {
        suspension_info_layout.visible()
    }

    override fun hideSuspensionInfoLayout() {
        suspension_info_layout.gone()
    }

    override fun showProgress() {
        key_detail_progress_bar.visible()
    }

    override fun hideProgress() {
        key_detail_progress_bar.gone()
    }

    // Renders the whole key. A null status throws at the color line through the !!, so callers
    // must pass a key with a status. A null type only leaves the icon and type text empty.
    override fun populateUI(calnolixKey: CalnolixKey) {

        key_detail_type_icon.setImageDrawable(calnolixKey.type?.getKeyImage(this))
        key_detail_id.text = calnolixKey.name
        key_detail_state_icon.setImageDrawable(calnolixKey.status?.getResourcePicture(this))
        key_detail_state.setTextColor(calnolixKey.status?.getResourceColor(this)!!)
        key_detail_state.text = calnolixKey.status?.getDescription(this)
        setKeyStatus(calnolixKey)
        key_detail_type.text = calnolixKey.type?.getDescription(this)

        setValidityPeriod(calnolixKey)

        calnolixKey.missionName?.let {
            key_detail_mission_layout.visible()
            key_detail_mission.text = it
        } ?: run {
            key_detail_mission_layout.gone()
        }

        setBatteryStatus(calnolixKey)

        // If the key is Blocked
        if (calnolixKey.status == CalnolixKeyStatus.BLOCKED) {
            showReactivateKeyButton()
            showSuspensionInfoLayout()
            if (calnolixKey.suspendedByUser) {
                key_suspended_by.text = getString(R.string.user)
            } else {
                key_suspended_by.text = getString(R.string.admin)
            }
            key_suspension_motive.text = calnolixKey.suspensionMotive ?: "-"
        } else {
            showSuspendKeyButton()
            hideSuspensionInfoLayout()
        }
    }

    // Only OK keys show an expiry: either the formatted date or the no-expiration text.
    // OUT_OF_SYNC, BLOCKED and EXPIRED all show "-". A null status throws through the !!.
    private fun setKeyStatus(calnolixKey: CalnolixKey) {
        when (calnolixKey.status!!) {
            CalnolixKeyStatus.OK -> {
                key_detail_expiration_date.text = calnolixKey.expirationDate?.let {
                    // The prefix resource is used as a format pattern, with the formatted datetime
                    // as its argument.
                    String.format(getString(R.string.keyring_key_expired_prefix),
                        Util.formatDatetime(it))
                } ?: run { getString(R.string.key_without_expiration) }
            }
            CalnolixKeyStatus.OUT_OF_SYNC,
            CalnolixKeyStatus.BLOCKED,
            CalnolixKeyStatus.EXPIRED -> {
                key_detail_expiration_date.text = "-"
            }
        }
    }

    // Both rollMode and rollTime must be non-null to show anything but "-". Only FIXED_DURATION
    // reads rollTime, so a BOUNDLESS key with a null rollTime still shows "-".
    private fun setValidityPeriod(calnolixKey: CalnolixKey) {
        val rollMode = calnolixKey.rollMode
        val rollTime = calnolixKey.rollTime

        if (rollMode != null && rollTime != null) {
            when (rollMode) {
                CalnolixKeyRollMode.BOUNDLESS -> {
                    key_detail_valid_period.text = getString(R.string.key_detail_roll_boundless)
                }

                CalnolixKeyRollMode.FIXED_DURATION -> {
                    key_detail_valid_period.text = Util.getTimePeriod(rollTime, this)
                }

                CalnolixKeyRollMode.UNTIL_END_OF_HOUR -> {
                    key_detail_valid_period.text =
                        getString(R.string.key_detail_roll_until_end_of_hour)
                }

                CalnolixKeyRollMode.UNTIL_END_OF_DAY -> {
                    key_detail_valid_period.text =
                        getString(R.string.key_detail_roll_until_end_of_day)
                }

                CalnolixKeyRollMode.UNTIL_END_OF_WEEK -> {
                    key_detail_valid_period.text =
                        getString(R.string.key_detail_roll_until_end_of_week)
                }

                CalnolixKeyRollMode.UNTIL_END_OF_MONTH -> {
                    key_detail_valid_period.text =
                        getString(R.string.key_detail_roll_until_end_of_month)
                }
            }
        } else {
            key_detail_valid_period.text = "-"
        }
    }

    // The battery icon appears only for ISEO_MECHATRONIC keys that report a level. GOOD and MEDIUM
    // share the full-battery icon. Any other key hides the whole battery layout, and nothing here
    // makes that layout visible again.
    private fun setBatteryStatus(calnolixKey: CalnolixKey) {
        if (calnolixKey.batteryLevel != null && calnolixKey.type == CalnolixKeyType.ISEO_MECHATRONIC) {
            when (calnolixKey.batteryLevel) {
                BatteryStatus.GOOD, BatteryStatus.MEDIUM -> {
                    key_detail_battery.setImageDrawable(
                            ContextCompat.getDrawable(this, R.drawable.ic_full_battery))
                }
                BatteryStatus.LOW -> {
                    key_detail_battery.setImageDrawable(
                            ContextCompat.getDrawable(this, R.drawable.ic_low_battery))
                }
                BatteryStatus.VERY_LOW -> {
                    key_detail_battery.setImageDrawable(
                            ContextCompat.getDrawable(this, R.drawable.ic_very_low_battery))
                }
            }
        } else {
            key_detail_battery_layout.gone()
        }
    }

    override fun showDeactivateKeyDialog(keySuspensionMotiveList: MutableList<KeySuspensionMotive>) {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle(getString(R.string.deactivate_key_dialog_title))

        // Motives without a description are left out of the list. The selection listener therefore
        // maps the clicked row through the same filter.
        val names = ArrayList<CharSequence>()
        keySuspensionMotiveList.forEach { name ->
            name.description?.let { names.add(it) }
        }

        alertDialog.setSingleChoiceItems(names.toTypedArray(),
            -1, { dialogInterface, selectedMotive ->
            // A motive is selected, so the confirm button can be used
            confirmDeactivateKeyButton?.enable()
            // The row index refers to the filtered list, not the raw one. For example, with
            // motives [A, no description, C], the rows are [A, C], and choosing row 1 picks C
            // rather than the raw list's second entry.
            selectedMotiveForDisablingKey = keySuspensionMotiveList.filter { it.description != null }[selectedMotive.toInt()]
        })

        alertDialog.setPositiveButton(R.string.key_detail_suspend_key, { dialogInterface, _ ->
            // Suspend the key with the selected motive
            keyDetailPresenter.suspendKey(keySuspensionMotive = selectedMotiveForDisablingKey!!)
            dialogInterface.dismiss()
        })
        alertDialog.setNegativeButton(R.string.button_cancel, null)

        // Display dialog
        val alertDialogResult = alertDialog.create()
        alertDialogResult.show()
        confirmDeactivateKeyButton = alertDialogResult.getButton(AlertDialog.BUTTON_POSITIVE)
        // Keep the confirm button disabled until the user selects a motive
        confirmDeactivateKeyButton?.disable()
    }

    // Sets the collapsing toolbar's title, installs the toolbar as the action bar, and turns on
    // the up arrow when an action bar exists.
    private fun initCollapsingToolbar() {
        key_detail_toolbar_layout.title = getString(R.string.key_detail_toolbar_title)
        setSupportActionBar(key_detail_toolbar)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }
}
