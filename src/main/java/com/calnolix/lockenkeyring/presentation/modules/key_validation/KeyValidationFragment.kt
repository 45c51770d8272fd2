/*
 * Runs a screen that searches for a key and validates it. The search button and the
 * custom-configuration switch forward user actions to the injected presenter, and the presenter
 * answers through the View contract methods, which set the button text and background, the status
 * text, the result icon and the blinking key image. When the presenter asks for the user location,
 * the fragment first tries the fused provider's last known location and otherwise makes a one-shot
 * high-accuracy update request, then passes the fix to searchAndValidateKeyAfterLocationSave.
 * gettingUserLocation records whether an update request may still be pending, so that the search
 * button and onDestroyView can cancel it. Firmware-update stages share one
 * FirmwareUpdateAlertDialog whose content view is swapped for each stage, and results from the
 * settings screen either toggle the switch or defer an address lookup to onStart.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_validation

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.key_validation.KeyValidationFragmentModule
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BaseFragment
import com.calnolix.lockenkeyring.presentation.base.disable
import com.calnolix.lockenkeyring.presentation.base.enable
import com.calnolix.lockenkeyring.presentation.base.gone
import com.calnolix.lockenkeyring.presentation.base.invisible
import com.calnolix.lockenkeyring.presentation.base.showInfoDialogUrl
import com.calnolix.lockenkeyring.presentation.base.visible
import com.calnolix.lockenkeyring.presentation.modules.iseo_key_settings.IseoKeySettingsPresenter
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivityListener
import com.calnolix.lockenkeyring.presentation.modules.main.NotificationFragmentListener
import com.calnolix.lockenkeyring.util.UiUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.key_validation_fragment.view.*
import timber.log.Timber

/**
 * Must be attached to a context that implements MainActivityListener, because onAttach throws a
 * RuntimeException for any other host.
 */
class KeyValidationFragment : BaseFragment(), KeyValidationContract.View, NotificationFragmentListener {

    /**
     * Filled by initializeDagger. initializePresenter then registers this fragment as the
     * presenter's view.
     */
    @Inject
    lateinit var keyValidationPresenter: KeyValidationPresenter

    /**
     * Read from the "isGuestMode" argument in onViewCreated. When true, it hides the configuration
     * switch layout and the advertisement menu item, and it makes switchSearch always pass true as
     * guessMode.
     */
    private var guestMode = false
    /**
     * True from the moment getLastLocation or requestNewLocationData starts until a fix arrives.
     * It tells callers whether removeLocationUpdates has anything to cancel.
     */
    private var gettingUserLocation = false
    /**
     * Set in onActivityResult when settings return RESULT_OK with the switch checked. onStart
     * consumes it once, fetching the address and then clearing the flag.
     */
    private var getAtlasAfterComingBack = false
    /**
     * Assigned at the end of onViewCreated, after presenter.initSdk has already been called.
     */
    lateinit var mFusedLocationClient: FusedLocationProviderClient
    /**
     * Held only between onAttach and onDetach. The safe call in onCreateOptionsMenu skips the
     * notification when no host is attached.
     */
    private var mainActivityListener: MainActivityListener? = null
    /**
     * Taken from the advertisement item's action view in onCreateOptionsMenu. It stays null until
     * the menu exists, so setupBadge does nothing before then.
     */
    private var textNotificationItemCount: TextView? = null

    override fun getLayoutId() = R.layout.key_validation_fragment

    /**
     * The host activity must be a BaseActivity, or the cast throws before injection can happen.
     */
    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        applicationComponent
            .plus(KeyValidationFragmentModule(requireActivity() as BaseActivity))
            .injectTo(this)
    }

    override fun initializePresenter() {
        keyValidationPresenter.setView(this)
    }

    /**
     * Loaded in initUI. showProgress does nothing while this is null.
     */
    private var animBlink: Animation? = null
    /**
     * One dialog instance is reused across firmware-update stages. Most show methods swap its
     * content rather than open a new dialog.
     */
    private var firmwareUpdateDialog: FirmwareUpdateAlertDialog? = null
    /**
     * Kept so that hideFirmwareUpdateRequiredDialog can dismiss it when the presenter asks.
     */
    private var firmwareUpdateRequiredDialog: AlertDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // guestMode has to be set before initUI and menu inflation, because both of them read it.
        arguments?.let { args ->
            guestMode = args.getBoolean("isGuestMode")
        }
        (activity as BaseActivity).initToolbar(getString(R.string.key_validation_toolbar_title))
        setHasOptionsMenu(true)

        // initUI ends with resetState, so the screen starts in its idle look before events are
        // wired and the SDK is initialised.
        initUI()
        initEvents()
        keyValidationPresenter.initSdk()
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivityListener) {
            mainActivityListener = context
        } else {
            throw RuntimeException("$context must implement WorkInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mainActivityListener = null
    }

    override fun onStart() {
        super.onStart()
        // The address is fetched here rather than in onActivityResult, and the flag is cleared so
        // the fetch happens only once per return from settings.
        if (getAtlasAfterComingBack) {
            keyValidationPresenter.getLsaAddressToShow()
            getAtlasAfterComingBack = false
        }
    }

    override fun onResume() {
        super.onResume()
        // On every resume the presenter re-checks any firmware update or validation that is still
        // running, so the UI matches work that continued while the fragment was paused.
        keyValidationPresenter.checkFirmwareUpdateInProgress()
        keyValidationPresenter.checkValidationInProgress()
    }

    override fun onDestroyView() {
        // A pending callback would call disableSearchButton, which uses requireView, so updates
        // are cancelled before the view is torn down.
        if (gettingUserLocation) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback)
            gettingUserLocation = false
        }
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.key_validation_menu, menu)

        menu.findItem(R.id.action_settings).setOnMenuItemClickListener {
            keyValidationPresenter.goToSettingsScreen(this)
            // Returning true marks the click as consumed.
            true
        }

        menu.findItem(R.id.action_advertisement).apply {
            val view = actionView.findViewById<View>(R.id.icon_badge)
            textNotificationItemCount = view as TextView
            actionView.setOnClickListener { keyValidationPresenter.goToAdvertisementsScreen() }
            // In guest mode the advertisement entry is hidden, so no badge or advertisements
            // screen can be reached.
            isVisible = !guestMode
        }

        // This is called only after textNotificationItemCount is assigned, so a badge update made
        // in response can find its view.
        mainActivityListener?.onFragmentCreated()
    }

    override fun setupBadge(itemCount: Int) {
        textNotificationItemCount?.let {
            UiUtils.setupBadge(it, itemCount)
        }
    }

    /*
        INIT
     */
    private fun initUI() {
        animBlink = AnimationUtils.loadAnimation(requireActivity(), R.anim.blink_animation)
        if (guestMode) {
            // Hiding the layout in guest mode means the switch stays unchecked, and switchSearch
            // then relies on guestMode alone.
            requireView().key_validation_switch_configuration_layout.gone()
        }
        resetState()
    }

    private fun initEvents() {
        // Every press goes through switchSearch, so whether the press starts or stops the search
        // is decided by the presenter.
        requireView().key_validation_search_button.setOnClickListener {
            if (gettingUserLocation) { //si se están buscando posiciones paro y vuelvo a empezar
                mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                gettingUserLocation = false
            }
            switchSearch()
        }
        // Checking the switch loads the server address for the label. Unchecking it, including
        // programmatically in the dialogs and in onActivityResult, hides that label.
        requireView().key_validation_switch_configuration.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                keyValidationPresenter.getLsaAddressToShow()
            } else {
                requireView().key_validation_server_label.gone()
            }
        }
    }

    override fun askForKeepLocationPermission(privacyPolicyUrl: String) {
        // keep_location_permission_text_2 is inserted into the main text, and the same string is
        // also passed to showInfoDialogUrl together with privacyPolicyUrl.
        val text = String.format(
                getString(R.string.keep_location_permission_text),
                getString(R.string.keep_location_permission_text_2)
        )

        requireActivity().showInfoDialogUrl(
                getString(R.string.keep_location_permission_title),
                text,
                getString(R.string.keep_location_permission_text_2),
                privacyPolicyUrl,
                getString(R.string.keep_location_permission_accept),
                getString(R.string.button_cancel),
                DialogInterface.OnClickListener { dialog, _ ->
                    keyValidationPresenter.acceptPrivacyPolicy()
                    dialog.dismiss()
                },
                DialogInterface.OnClickListener { dialog, _ ->
                    switchSearch()
                    dialog.dismiss()
                })
    }

    override fun getUserLocation() {
        showState(getString(R.string.getting_your_location))
        // The button stays enabled while waiting for a fix, so the user can press it to cancel and
        // restart.
        enableSearchButton()
        getLastLocation()
    }

    /*
        METHODS
     */
    private fun switchSearch() {
        // Examples: a guest with the switch hidden gives (true, true); a non-guest with the switch
        // on gives (true, false); a non-guest with the switch off gives (false, false).
        val guessMode = guestMode || requireView().key_validation_switch_configuration.isChecked
        keyValidationPresenter.switchSearch(guessMode, guestMode)
    }

    private fun getLastLocation() {
        Timber.d("getLastLocation")
        // The flag is set before the asynchronous call so that a press during the wait cancels any
        // updates.
        gettingUserLocation = true
        // The listener is bound to the activity's lifecycle. A null result means there is no
        // cached fix, so a live update request is made instead.
        mFusedLocationClient.lastLocation.addOnCompleteListener(requireActivity()) { task ->
            val location: Location? = task.result
            if (location == null) {
                requestNewLocationData()
            } else {
                Timber.d("onLocationResult getLastLocation: ${location.latitude}, ${location.longitude}")
                gettingUserLocation = false
                // The button is disabled once a fix is in hand, while the presenter searches for
                // and validates the key.
                disableSearchButton()
                keyValidationPresenter.searchAndValidateKeyAfterLocationSave(location)
            }
        }
    }

    /**
     * Unregisters itself after the first delivery, so each request yields exactly one fix, handled
     * on the main looper.
     */
    private val mLocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            gettingUserLocation = false
            disableSearchButton()
            val location = locationResult.lastLocation
            Timber.d("onLocationResult requestNewLocationData: ${location.latitude}, ${location.longitude}")
            keyValidationPresenter.searchAndValidateKeyAfterLocationSave(location)
            mFusedLocationClient.removeLocationUpdates(this)
        }
    }

    private fun requestNewLocationData() {
        Timber.d("requestNewLocationData")
        // Asks for high-accuracy updates every 1000 ms, or as often as every 500 ms, but the
        // callback uses only the first result.
        val mLocationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = 1000
            fastestInterval = 500
        }
        gettingUserLocation = true
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper())
    }

    /*
        GENERAL CONTRACT
     */

    override fun resetState() {
        requireView().key_validation_switch_configuration.enable()
        requireView().key_validation_result_icon.gone()
        requireView().key_validation_state.visible()
        clearState()
        requireView().key_validation_search_button.background =
                ResourcesCompat.getDrawable(resources, R.drawable.round_clickable_button, null)
        requireView().key_validation_key_image.alpha = 0.4F
        setSearchButtonText(getString(R.string.search))
        enableSearchButton()
        hideProgress()
    }

    /**
     * This dialog cannot be cancelled. Cancel unchecks the switch, which fires the switch listener
     * and hides the server label.
     */
    override fun showConfigurationNotSet() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.apply {
            setTitle(R.string.info)
            setMessage(R.string.iseo_settings_not_filled)
            setPositiveButton(R.string.go_to_settings) { dialog, _ ->
                dialog.dismiss()
                keyValidationPresenter.goToSettingsScreen(this@KeyValidationFragment)
            }
            setNegativeButton(R.string.button_cancel) { dialog, _ ->
                dialog.dismiss()
                requireView().key_validation_switch_configuration.isChecked = false
            }
            setCancelable(false)
            show()
        }
    }

    /**
     * Cancel still reports to the presenter, sending an empty string as the pin.
     */
    override fun askForActivationPin() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.activation_pin_required)
        val view = layoutInflater.inflate(R.layout.activation_pin_dialog, null)
        builder.setView(view)
        builder.setPositiveButton(R.string.activation_pin_button) { dialog, _ ->
            val text = view.findViewById<EditText>(R.id.activation_pin_field)
            keyValidationPresenter.sendActivationPin(text.text.toString())
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.button_cancel) { dialog, _ ->
            keyValidationPresenter.sendActivationPin("")
            dialog.dismiss()
        }
        builder.show()
    }

    override fun showProgress() {
        animBlink?.let {
            // The key image is raised to full opacity, from the 0.4 it has after resetState, while
            // it blinks.
            requireView().key_validation_key_image.alpha = 1.0F
            requireView().key_validation_key_image.startAnimation(animBlink)
        }
    }

    override fun setSearchButtonText(text: String) {
        (requireView().key_validation_search_button).text = text
    }

    override fun hideProgress() {
        requireView().key_validation_key_image.clearAnimation()
    }

    override fun showState(state: String) {
        (requireView().key_validation_state).text = state
    }

    override fun enableSearchButton() {
        requireView().key_validation_search_button.enable()
    }

    override fun disableCustomConfigButton() {
        requireView().key_validation_switch_configuration.disable()
    }

    override fun disableSearchButton() {
        requireView().key_validation_search_button.disable()
    }

    /**
     * Besides the success styling, this sets the "ready" text and enables the button. showError
     * changes text and style but leaves the enabled state as it was.
     */
    override fun showSuccess(msg: String) {
        requireView().key_validation_search_button.background =
                ResourcesCompat.getDrawable(resources, R.drawable.clickable_success_button, null)
        requireView().key_validation_search_button.text = getString(R.string.ready)
        requireView().key_validation_search_button.enable()
        showState(msg)
        requireView().key_validation_result_icon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_ok, null))
        requireView().key_validation_key_image.alpha = 1.0F
        requireView().key_validation_result_icon.visible()
    }

    override fun showError(msg: String) {
        requireView().key_validation_search_button.text = getString(R.string.retry)
        showState(msg)
        requireView().key_validation_search_button.background =
                ResourcesCompat.getDrawable(resources, R.drawable.clickable_error_button, null)
        requireView().key_validation_result_icon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_error, null))
        requireView().key_validation_key_image.alpha = 1.0F
        requireView().key_validation_result_icon.visible()
    }

    override fun setSearchButtonColorAsStopped() {
        requireView().key_validation_search_button.background =
                ResourcesCompat.getDrawable(resources, R.drawable.clickable_stop_button, null)
    }

    override fun askForLocationPermission() {
        resetState()
        UiUtils.showNeedLocationPermissionDialog(requireActivity())
    }

    override fun askForBluetoothPermission() {
        resetState()
        // The runtime request is made only on API 31 and newer. On older versions this method only
        // resets the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            UiUtils.requestBluetoothPermission(requireActivity())
        }
    }

    override fun askForEnableGps() {
        resetState()
        UiUtils.showGpsDisabledDialog(requireActivity())
    }

    override fun askForEnableBluetooth() {
        resetState()
        UiUtils.showBluetoothDisabledDialog(requireActivity())
    }

    override fun showBluetoothNotSupported() {
        resetState()
        showError(messageRes = R.string.bluetooth_not_supported)
    }

    /**
     * invisible keeps the status view's layout space, whereas clearState only blanks its text.
     */
    override fun hideState() {
        requireView().key_validation_state.invisible()
    }

    override fun clearState() {
        requireView().key_validation_state.text = ""
    }

    override fun showValidationNotAllowedForClient() {
        UiUtils.showAlertDialog(requireActivity(),
                titleRes = R.string.info,
                messageRes = R.string.validation_not_allowed_in_guess_mode
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles results from the settings screen opened through goToSettingsScreen.
        if (requestCode == Navigator.KEY_VALIDATION_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                if (requireView().key_validation_switch_configuration.isChecked) {
                    getAtlasAfterComingBack = true
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // On cancel, the switch is turned off only if no server address has been shown
                // yet. A previously loaded address keeps it on.
                if (requireView().key_validation_server_label.visibility != View.VISIBLE) {
                    requireView().key_validation_switch_configuration.isChecked = false
                }
            } else if (resultCode == IseoKeySettingsPresenter.DELETE_ATLAS) {
                // DELETE_ATLAS unchecks the switch whatever the label shows.
                requireView().key_validation_switch_configuration.isChecked = false
            }
        }
    }

    override fun showFirmwareUpdateStartScan() {
        // Any earlier dialog is dismissed and replaced with a REQUIRED one, whose button skips the
        // update and closes it.
        firmwareUpdateDialog?.dismiss()
        firmwareUpdateDialog = FirmwareUpdateAlertDialog(requireActivity(),
                FirmwareUpdateAlertDialog.AlertDialogType.REQUIRED,
                View.OnClickListener {
                    keyValidationPresenter.skipFirmwareUpdate()
                    firmwareUpdateDialog!!.dismiss()
                })
        firmwareUpdateDialog?.show()
    }

    override fun showFirmwareUpdateRequired() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.apply {
            setTitle(R.string.info)
            setMessage(R.string.new_firmware_update_available)
            setPositiveButton(R.string.button_confirm_update) { dialog, _ ->
                keyValidationPresenter.scanKeyToUpdateFirmware()
                dialog.dismiss()
            }
            setNegativeButton(R.string.skip_button) { dialog, _ ->
                keyValidationPresenter.skipFirmwareUpdate()
                dialog.dismiss()
            }
            setCancelable(false)
        }
        // The dialog is stored so the presenter can close it later through
        // hideFirmwareUpdateRequiredDialog.
        firmwareUpdateRequiredDialog = builder.create()
        firmwareUpdateRequiredDialog?.show()
    }

    override fun showFirmwareUpdateStart() {
        // A PROGRESS dialog is created only when none exists. Otherwise the existing instance has
        // its content switched to PROGRESS.
        if (firmwareUpdateDialog == null) {
            firmwareUpdateDialog = FirmwareUpdateAlertDialog(requireActivity(), FirmwareUpdateAlertDialog.AlertDialogType.PROGRESS)
            firmwareUpdateDialog?.show()
        } else {
            firmwareUpdateDialog?.changeContentView(FirmwareUpdateAlertDialog.AlertDialogType.PROGRESS)
        }
    }

    override fun showFirmwareUpdateSuccess() {
        // Success, download progress and downloading change only a dialog that is showing. Error
        // and on-boot instead create a new dialog when none is showing.
        if (firmwareUpdateDialog?.isShowing == true) {
            firmwareUpdateDialog?.changeContentView(FirmwareUpdateAlertDialog.AlertDialogType.SUCCESS)
        }
    }

    override fun showFirmwareUpdateError() {
        if (firmwareUpdateDialog?.isShowing == true) {
            firmwareUpdateDialog?.changeContentView(FirmwareUpdateAlertDialog.AlertDialogType.ERROR)
        } else {
            firmwareUpdateDialog = FirmwareUpdateAlertDialog(requireActivity(), FirmwareUpdateAlertDialog.AlertDialogType.ERROR)
            firmwareUpdateDialog?.show()
        }
    }

    override fun updateProgressDownload(total: Int, progress: Int) {
        if (firmwareUpdateDialog?.isShowing == true) {
            firmwareUpdateDialog?.changeProgressDownload(total, progress)
        }
    }

    override fun showKeyOnBoot() {
        if (firmwareUpdateDialog?.isShowing == true) {
            firmwareUpdateDialog?.changeContentView(FirmwareUpdateAlertDialog.AlertDialogType.ON_BOOT)
        } else {
            firmwareUpdateDialog = FirmwareUpdateAlertDialog(requireActivity(), FirmwareUpdateAlertDialog.AlertDialogType.ON_BOOT)
            firmwareUpdateDialog?.show()
        }
    }

    override fun showDownloadingFirmwareUpdate() {
        if (firmwareUpdateDialog?.isShowing == true) {
            firmwareUpdateDialog?.changeContentView(FirmwareUpdateAlertDialog.AlertDialogType.DOWNLOADING_FW)
        }
    }

    override fun hideFirmwareUpdateRequiredDialog() {
        firmwareUpdateRequiredDialog?.dismiss()
    }

    override fun populateUI(lsaAddress: String) {
        requireView().key_validation_server_label.visible()
        // The address is formatted into the server_label template and the label is made visible.
        // Unchecking the switch hides it again.
        requireView().key_validation_server_label.text = String.format(getString(R.string.server_label), lsaAddress)
    }

}
