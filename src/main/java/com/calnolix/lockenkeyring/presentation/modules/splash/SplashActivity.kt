/*
 * Entry screen that sends the user to login or to onboarding, depending on whether the terms were
 * accepted earlier. The presenter is bound in the BaseActivity hooks, and onCreate then asks it to
 * route right away. No input is taken here, so any open keyboard is hidden first.
 */
package com.calnolix.lockenkeyring.presentation.modules.splash

import android.os.Bundle
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.splash.SplashActivityModule
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.hideKeyboard
import javax.inject.Inject

class SplashActivity : BaseActivity(), SplashContract.View {

    @Inject
    lateinit var splashPresenter: SplashPresenter


    override fun getLayoutId() = R.layout.activity_splash


    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        applicationComponent.plus(SplashActivityModule()).injectTo(this)
    }

    override fun initializePresenter() {
        splashPresenter.setView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideKeyboard()
        // Routing is delegated entirely to the presenter, which reads the stored terms flag.
        splashPresenter.goToFirstScreen()
    }

}
