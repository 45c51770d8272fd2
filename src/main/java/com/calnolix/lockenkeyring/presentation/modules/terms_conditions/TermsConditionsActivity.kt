/*
 * Shows the terms and conditions as HTML in a WebView, with accept and deny buttons. onCreate
 * reads visualInfoMode from the intent, sets up the toolbar with it, wires the buttons and then
 * asks the presenter to load the terms in that mode. The presenter drives the screen through the
 * View methods: it supplies the HTML, toggles the progress bar, and hides or disables the buttons.
 * Denying first asks for confirmation in a dialog that only its own buttons can close.
 */
package com.calnolix.lockenkeyring.presentation.modules.terms_conditions

import android.os.Bundle
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.terms_conditions.TermsConditionsActivityModule
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.disable
import com.calnolix.lockenkeyring.presentation.base.gone
import com.calnolix.lockenkeyring.presentation.base.visible
import javax.inject.Inject

class TermsConditionsActivity: BaseActivity(), TermsConditionsContract.View {

    @Inject
    lateinit var termsConditionsPresenter: TermsConditionsPresenter


    override fun getLayoutId() = R.layout.activity_terms_conditions


    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        applicationComponent.plus(TermsConditionsActivityModule()).injectTo(this)
    }

    override fun initializePresenter() {
        termsConditionsPresenter.setView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        // A missing extras bundle or missing key both give false, the mode used when the screen is
        // reached from onboarding.
        val visualInfoMode = extras?.getBoolean("visualInfoMode") ?: false
        initToolbar(getString(R.string.terms_conditions_title), visualInfoMode)
        initEvents()
        // Listeners are attached before loading starts, so the buttons react even while the HTML
        // is still arriving.
        termsConditionsPresenter.getTermsAndConditions(visualInfoMode)
    }

    private fun initEvents() {
        findViewById<Button>(R.id.terms_conditions_accept_button).setOnClickListener {
            termsConditionsPresenter.acceptTermsConditions()
        }
        findViewById<Button>(R.id.terms_conditions_deny_button).setOnClickListener {
            val builder = AlertDialog.Builder(this)

            builder.setTitle(R.string.info)
            builder.setMessage(R.string.terms_conditions_are_needed)


            // Only the confirming button calls denyTermsConditions; cancel just closes the dialog
            // and the user stays on the screen.
            builder.setPositiveButton(R.string.exit) { dialog, _ ->
                termsConditionsPresenter.denyTermsConditions()
                dialog.dismiss()
            }

            builder.setNegativeButton(R.string.button_cancel) { dialog, _ ->
                dialog.dismiss()
            }

            // Back and outside taps cannot dismiss the dialog, so the user must pick exit or
            // cancel.
            builder.setCancelable(false)

            builder.show()
        }
    }

    override fun populateUi(html: String) {
        // JavaScript is turned on before the load so that scripts in the supplied HTML run.
        findViewById<WebView>(R.id.terms_conditions_web_view).settings.javaScriptEnabled = true
        // With a null base URL, relative links in the HTML have no origin to resolve against, and
        // the string is decoded as UTF-8 HTML.
        findViewById<WebView>(R.id.terms_conditions_web_view).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

    override fun showProgress() {
        findViewById<ProgressBar>(R.id.terms_conditions_progress_bar).visible()
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.terms_conditions_progress_bar).gone()
    }

    /**
     * Hiding removes the whole button row from layout, whereas disableActionButtons keeps the
     * buttons visible but inactive.
     */
    override fun hideActionButtons() {
        findViewById<LinearLayout>(R.id.terms_conditions_buttons_layout).gone()
    }

    override fun disableActionButtons() {
        findViewById<Button>(R.id.terms_conditions_deny_button).disable()
        findViewById<Button>(R.id.terms_conditions_accept_button).disable()
    }

}
