/*
 * Declares a Dagger subcomponent, scoped with ActivityScope, that builds the keyring bindings and
 * fills KeyringFragment's injected fields.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.keyring

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringFragment

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [KeyringFragmentModule::class])
interface KeyringFragmentComponent {
    fun injectTo(fragment: KeyringFragment)
}
