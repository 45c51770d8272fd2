/*
 * Binds the redirect receiver's presenter from the activity passed to the module's constructor,
 * plus the navigator and AuthManager taken from the parent graph. The presenter is scoped, so each
 * subcomponent hands out one instance.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.redirect_uri_receiver

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.modules.redirect_uri_receiver.RedirectUriReceiverPresenter

import dagger.Module
import dagger.Provides

@Module
class RedirectUriReceiverActivityModule(val activity: BaseActivity) {

    /**
     * The activity is passed first, ahead of the injected dependencies.
     */
    @Provides
    @ActivityScope
    fun provideRedirectUriReceiverPresenter(
        navigator: Navigator,
        authManager: AuthManager
    )
            : RedirectUriReceiverPresenter =
        RedirectUriReceiverPresenter(
            activity,
            navigator,
            authManager
        )
}
