/*
 * Drives one screen of the red key validation flow as a passive view for its presenter. Dagger
 * injects the presenter, which then receives this fragment as its view. Once the view exists, the
 * fragment sets the toolbar title from the host's current action, then asks the presenter to load
 * settings and start the SDK. One search button handles both actions: until a success it clears
 * the result and starts a search with the host listener, and after a success it asks the presenter
 * to leave the screen. The presenter calls back into the View methods to update progress blinking,
 * status text, result styling, dialogs and permission prompts.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.validation_step

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_validation_step.IseoRedKeyValidationStepFragmentModule
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BaseFragment
import com.calnolix.lockenkeyring.presentation.base.BaseView
import com.calnolix.lockenkeyring.presentation.base.disable
import com.calnolix.lockenkeyring.presentation.base.enable
import com.calnolix.lockenkeyring.presentation.base.gone
import com.calnolix.lockenkeyring.presentation.base.visible
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.RedKeyInteractionListener
import com.calnolix.lockenkeyring.util.UiUtils

import javax.inject.Inject

class IseoRedKeyValidationStepFragment: BaseFragment(), IseoRedKeyValidationStepContract.View {

    @Inject
    lateinit var iseoRedKeyValidationPresenter: IseoRedKeyValidationStepPresenter

    /**
     * Set in onAttach and cleared in onDetach. The non-null assertions in onViewCreated and in the
     * click handler rely on the fragment being attached when they run.
     */
    private var activityListener: RedKeyInteractionListener? = null

    private var animBlink: Animation? = null

    /**
     * Only showSuccess sets this flag, and nothing in this class resets it, so after a success
     * every click exits the screen. showError leaves it false, so the retry button starts a fresh
     * search.
     */
    private var operationFinished: Boolean = false

    /**
     * Kept so the dismiss call can close the dialog that the show call opened. Each show replaces
     * the reference with a new dialog.
     */
    private var lsaOperationAlertDialog: LsaOperationAlertDialog? = null

    override fun getLayoutId() = R.layout.iseo_red_key_validation_step_fragment

    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        // The subcomponent module is built from the hosting activity, so requireActivity() must
        // already be a BaseActivity here; otherwise the cast throws.
        applicationComponent.plus(
            IseoRedKeyValidationStepFragmentModule(
                this.requireActivity() as BaseActivity)
        ).injectTo(this)
    }

    override fun initializePresenter() {
        iseoRedKeyValidationPresenter.setView(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time with a RuntimeException if the host cannot act as the listener,
        // instead of failing later on a null listener.
        if (context is RedKeyInteractionListener) {
            activityListener = context
        } else {
            throw RuntimeException("$context must implement RedKeyInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        activityListener = null
    }

    /**
     * Called immediately after onCreateView()
     * perform setup here
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initEvents()
        // The title comes from the name of the host's currentAction. A null currentAction throws
        // here, before the presenter receives any calls.
        activityListener!!.setToolbarTitle(activityListener!!.currentAction!!.getName(requireActivity()))
        // The presenter is asked to retrieve settings before initSdk is called.
        iseoRedKeyValidationPresenter.retrieveSettings()
        iseoRedKeyValidationPresenter.initSdk()
    }

    private fun initUI() {
        // Loaded once per view creation. If it is null, showProgress does nothing.
        animBlink = AnimationUtils.loadAnimation(requireActivity(), R.anim.blink_animation)
    }

    private fun initEvents() {
        requireView().findViewById<Button>(R.id.iseo_red_key_val_search_button).setOnClickListener { v: View? ->
            if (operationFinished) {
                iseoRedKeyValidationPresenter.exitScreen()
            } else {
                // Clears the result icon and status text and resets the button background and
                // label before the new search begins. Without this, a previous error would stay on
                // screen while searching.
                resetState()
                iseoRedKeyValidationPresenter.startSearch(activityListener!!)
            }
        }
    }

    /**
     * Returns the screen to its neutral look: the icon is hidden, the state text is empty, and the
     * button shows the normal round background with the search label.
     */
    override fun resetState() {
        requireView().findViewById<ImageView>(R.id.iseo_red_key_val_key_result_icon).gone()
        clearState()
        requireView().findViewById<Button>(R.id.iseo_red_key_val_search_button)
            .setBackground(ResourcesCompat.getDrawable(resources, R.drawable.round_clickable_button, null))
        requireView().findViewById<Button>(R.id.iseo_red_key_val_search_button).text = getString(R.string.search)
    }

    override fun showProgress() {
        animBlink?.let {
            requireView().findViewById<ImageView>(R.id.iseo_red_key_val_key_image).startAnimation(
                it
            )
        }
    }

    override fun hideProgress() {
        requireView().findViewById<ImageView>(R.id.iseo_red_key_val_key_image).clearAnimation()
    }

    override fun showState(state: String) {
        requireView().findViewById<TextView>(R.id.iseo_red_key_val_state).text = state
    }

    override fun enableSearchButton() {
        requireView().findViewById<Button>(R.id.iseo_red_key_val_search_button).enable()
    }

    override fun disableSearchButton() {
        requireView().findViewById<Button>(R.id.iseo_red_key_val_search_button).disable()
    }

    override fun showSuccess(keyName: String, atlasAddress: String) {
        // Set first, so the next click on the button calls exitScreen instead of searching again.
        operationFinished = true
        requireView().findViewById<ImageView>(R.id.iseo_red_key_val_key_result_icon).setImageDrawable(
            ResourcesCompat.getDrawable(resources, R.drawable.ic_ok, null)
        )
        requireView().findViewById<ImageView>(R.id.iseo_red_key_val_key_result_icon).visible()
        requireView().findViewById<Button>(R.id.iseo_red_key_val_search_button)
            .setBackground(ResourcesCompat.getDrawable(resources, R.drawable.clickable_success_button, null))
        requireView().findViewById<Button>(R.id.iseo_red_key_val_search_button).text = getString(R.string.ready)
        // The success template receives keyName as its first argument and atlasAddress as its
        // second.
        val msg = String.format(getString(R.string.standard_lsa_operation_success), keyName, atlasAddress)
        showState(msg)
        // After the success text is shown, a warning alert is opened using only the title and
        // message string resources.
        UiUtils.showAlertDialog(
            requireActivity(),
            null,
            R.string.red_key_events_warning_title,
            null,
            R.string.red_key_events_warning
        )
    }

    override fun showError(msg: String) {
        showState(msg)
        requireView().findViewById<ImageView>(R.id.iseo_red_key_val_key_result_icon).setImageDrawable(
            ResourcesCompat.getDrawable(resources, R.drawable.ic_error, null)
        )
        requireView().findViewById<ImageView>(R.id.iseo_red_key_val_key_result_icon).visible()
        requireView().findViewById<Button>(R.id.iseo_red_key_val_search_button)
            .setBackground(ResourcesCompat.getDrawable(resources, R.drawable.clickable_error_button, null))
        requireView().findViewById<Button>(R.id.iseo_red_key_val_search_button).text = getString(R.string.retry)
        // Re-enables the button so the retry label can be clicked, even if it was disabled during
        // the search.
        enableSearchButton()
    }

    override fun setSearchButtonColorAsStopped() {
        requireView().findViewById<Button>(R.id.iseo_red_key_val_search_button)
            .setBackground(ResourcesCompat.getDrawable(resources, R.drawable.clickable_stop_button, null))
    }

    override fun askForLocationPermission() {
        UiUtils.showNeedLocationPermissionDialog(requireActivity())
    }

    override fun askForBluetoothPermission() {
        // The request is made only on API level 31 (S) and above. On older versions this method
        // does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            UiUtils.requestBluetoothPermission(requireActivity())
        }
    }

    override fun askForEnableGps() {
        UiUtils.showGpsDisabledDialog(requireActivity())
    }

    override fun askForEnableBluetooth() {
        UiUtils.showBluetoothDisabledDialog(requireActivity())
    }

    override fun showBluetoothNotSupported() {
        // Calls the two-argument showError with a null first argument and a string resource, not
        // the single-string override defined in this class.
        showError(null, R.string.bluetooth_not_supported)
    }

    override fun showUserInteractionAlertForLsaOperation() {
        lsaOperationAlertDialog = LsaOperationAlertDialog(requireActivity())
        lsaOperationAlertDialog!!.show()
    }

    override fun dismissUserInteractionAlertForLsaOperation() {
        // The safe call makes this a no-op if no dialog has been shown yet.
        lsaOperationAlertDialog?.dismiss()
    }

    override fun clearState() {
        requireView().findViewById<TextView>(R.id.iseo_red_key_val_state).text = ""
    }

    override fun populateUI(lsaAddress: String) {
        // Puts lsaAddress into the server label template and shows it on screen.
        requireView().findViewById<TextView>(R.id.iseo_red_key_val_server_label).text = String.format(
            getString(
                R.string.server_label), lsaAddress)
    }
}
