/*
 * Declares the ActivityScope Dagger subcomponent for the redirect URI receiver screen; injectTo
 * fills RedirectUriReceiverActivity's fields from its module's bindings.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.redirect_uri_receiver

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.redirect_uri_receiver.RedirectUriReceiverActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [RedirectUriReceiverActivityModule::class])
interface RedirectUriReceiverActivityComponent {
    fun injectTo(activity: RedirectUriReceiverActivity)
}
