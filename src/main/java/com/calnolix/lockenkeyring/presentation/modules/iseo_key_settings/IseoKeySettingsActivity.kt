/*
 * Shows a form for the LSA address, registration code and account, fills it through the
 * presenter's retrieveSettings when created, and passes the trimmed field values to saveSettings
 * when the save menu item is tapped. The presenter answers through the View methods:
 * fillSavedSettings writes stored values into the three fields, and the two error setters mark a
 * field's TextInputLayout. Each text watcher clears its own field's error on the next edit, so an
 * error lasts only until the user types. The launching intent decides whether an empty
 * registration code is rejected.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_key_settings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_key_settings.IseoKeySettingsActivityModule
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.hideKeyboard
import javax.inject.Inject

class IseoKeySettingsActivity : BaseActivity(), IseoKeySettingsContract.View {

    @Inject
    lateinit var keySettingsPresenter: IseoKeySettingsPresenter

    /**
     * Read from the launching intent's isProgrammingKeyMode extra and passed to every save; it
     * stays false when the extra or the whole bundle is missing, so the registration code is then
     * optional.
     */
    var isRegistrationCodeMandatory = false

    override fun getLayoutId() = R.layout.activity_iseo_settings

    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        // keySettingsPresenter is lateinit and is set only by this injection, so reading it before
        // this call throws.
        applicationComponent.plus(IseoKeySettingsActivityModule(this)).injectTo(this)
    }

    override fun initializePresenter() {
        keySettingsPresenter.setView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            // getBoolean returns false when the key is absent from the bundle.
            isRegistrationCodeMandatory = bundle.getBoolean("isProgrammingKeyMode")
        }
        initToolbar(getString(R.string.iseo_key_settings_toolbar_title), true)
        initEvents()
        // Runs after the watchers are attached, so the setText calls in fillSavedSettings fire
        // onTextChanged; that only clears errors, so loading values does not show one.
        keySettingsPresenter.retrieveSettings()
    }


    private fun initEvents() {
        findViewById<EditText>(R.id.iseo_settings_lsa_address_field).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            // Any edit to the address drops the error that setEmptyLsaAddressError set, without
            // checking the new text.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                findViewById<TextInputLayout>(R.id.iseo_settings_lsa_address_field_layout).error = null
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        findViewById<EditText>(R.id.iseo_settings_lsa_registration_code_field).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            // Same rule as the address field: typing clears the empty registration code error.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                findViewById<TextInputLayout>(R.id.iseo_settings_lsa_registration_code_field_layout).error = null
            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }

    override fun setEmptyLsaAddressError() {
        findViewById<TextInputLayout>(R.id.iseo_settings_lsa_address_field_layout).error = getString(R.string.address_ip_empty)
    }

    override fun setEmptyRegistrationCodeError() {
        findViewById<TextInputLayout>(R.id.iseo_settings_lsa_registration_code_field_layout).error = getString(R.string.reg_code_empty)
    }

    /**
     * A null argument leaves its field empty, because TextView.setText treats null as empty text.
     */
    override fun fillSavedSettings(addressIp: String?, registrationCode: String?, account: String?) {
        findViewById<EditText>(R.id.iseo_settings_lsa_address_field).setText(addressIp)
        findViewById<EditText>(R.id.iseo_settings_lsa_registration_code_field).setText(registrationCode)
        findViewById<EditText>(R.id.iseo_settings_lsa_account_field).setText(account)
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.save_settings_menu, menu)
        // The fields are read at tap time, and trim turns whitespace-only input into an empty
        // string, which the presenter treats as a missing value.
        menu!!.findItem(R.id.save_settings).setOnMenuItemClickListener {
            hideKeyboard()
            keySettingsPresenter.saveSettings(
                    isRegistrationCodeMandatory,
                    findViewById<EditText>(R.id.iseo_settings_lsa_address_field).text.toString().trim(),
                    findViewById<EditText>(R.id.iseo_settings_lsa_registration_code_field).text.toString().trim(),
                    findViewById<EditText>(R.id.iseo_settings_lsa_account_field).text.toString().trim())
            // Returning true marks the click as consumed.
            true
        }
        // Returning true lets the inflated menu be shown.
        return true
    }
}
