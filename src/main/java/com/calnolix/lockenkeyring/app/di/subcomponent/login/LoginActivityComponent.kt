/*
 * Declares the ActivityScope Dagger subcomponent for the login screen; injectTo fills
 * LoginActivity's fields from LoginActivityModule's bindings.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.login

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.login.LoginActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [LoginActivityModule::class])
interface LoginActivityComponent {
    fun injectTo(activity: LoginActivity)
}
