/*
 * Receives the intent that returns after a browser login and hands it to the presenter. The
 * activity handles it both on first creation and when an already running instance gets a new
 * intent. handleIntent runs after super.onCreate and relies on the presenter already being
 * injected and bound to this view at that point.
 */
package com.calnolix.lockenkeyring.presentation.modules.redirect_uri_receiver

import android.content.Intent
import android.os.Bundle
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.redirect_uri_receiver.RedirectUriReceiverActivityModule
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import javax.inject.Inject
import timber.log.Timber

class RedirectUriReceiverActivity: BaseActivity(), RedirectUriReceiverContract.View {

    @Inject
    lateinit var redirectUriReceiverPresenter: RedirectUriReceiverPresenter

    override fun getLayoutId() = R.layout.activity_redirect_uri


    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        // The module is given this activity, which becomes the presenter's activity argument.
        applicationComponent.plus(RedirectUriReceiverActivityModule(this)).injectTo(this)
    }

    override fun initializePresenter() {
        redirectUriReceiverPresenter.setView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // handleIntent reads the activity's intent property, so without this it would process the
        // intent that first created the activity and not the new one.
        setIntent(intent)
        handleIntent()
    }

    private fun handleIntent() {
        Timber.d("handleIntent")
        redirectUriReceiverPresenter.handleIntent(intent)
    }

}
