/*
 * Shows the login screen and passes each user choice to LoginPresenter, which Dagger injects and
 * which this activity attaches itself to as the view. On creation it starts the presenter's auth
 * check, wires the guest, login and registration buttons, and fills in the app version. Each time
 * the screen starts, it clears the stored application token. Results returned to the activity
 * either go on to the main screen or, when request 100 is cancelled, re-enable the buttons.
 */
package com.calnolix.lockenkeyring.presentation.modules.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.login.LoginActivityModule
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.disable
import com.calnolix.lockenkeyring.presentation.base.enable
import com.calnolix.lockenkeyring.presentation.base.gone
import com.calnolix.lockenkeyring.presentation.base.visible
import com.calnolix.lockenkeyring.util.UiUtils
import com.calnolix.lockenkeyring.util.Util
import kotlinx.android.synthetic.main.activity_login.*
import javax.inject.Inject

class LoginActivity : BaseActivity(), LoginContract.View {

    override fun getLayoutId() = R.layout.activity_login

    @Inject
    lateinit var loginPresenter: LoginPresenter

    /**
     * loginPresenter is lateinit, so this injection must happen before any use of it, such as the
     * calls in onCreate.
     */
    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        applicationComponent.plus(LoginActivityModule(this)).injectTo(this)
    }

    override fun initializePresenter() {
        loginPresenter.setView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An already authorized user is sent straight to the main screen. Otherwise the presenter
        // checks for updates and prepares authentication first.
        loginPresenter.initAuth()
        initEvents()
        setVersionText()
    }

    override fun onStart() {
        super.onStart()
        // Clearing here means a guest token saved by an earlier guest login is dropped whenever
        // this screen starts again.
        loginPresenter.cleanApplicationToken()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_CANCELED) {
            // A result that is not cancelled is expected to carry extras, and the bundle is handed
            // on unchanged to the main screen.
            val bundle = data?.extras!!
            loginPresenter.goToMainScreen(bundle)
        } else {
            when (requestCode) {
                // Cancelled login request: let the user pick an option again
                100 -> {
                    // The click handlers in initEvents disable these buttons, so all three are
                    // re-enabled here.
                    guess_login_button.enable()
                    login_button.enable()
                    register_user_button.enable()
                }
                else -> super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun showProgress() {
        login_progress_bar.visible()
    }

    override fun hideProgress() {
        login_progress_bar.gone()
    }

    private fun setVersionText() {
        login_app_version.text = String.format(getString(R.string.login_version), Util.getAppVersion(this))
    }

    private fun initEvents() {
        // Each button disables itself before acting, which blocks repeated taps while its request
        // or screen is pending.
        guess_login_button.setOnClickListener {
            guess_login_button.disable()
            loginPresenter.loginAsGuess()
        }
        login_button.setOnClickListener {
            login_button.disable()
            loginPresenter.startAuth()
        }
        register_user_button.setOnClickListener {
            register_user_button.disable()
            loginPresenter.goToUserRegistration()
        }
    }

    override fun showAppUpdateInfo() {
        UiUtils.showAppUpdateInfo(this)
    }

    override fun showAppUpdateRequired() {
        UiUtils.showAppUpdateRequired(this)
    }
}
