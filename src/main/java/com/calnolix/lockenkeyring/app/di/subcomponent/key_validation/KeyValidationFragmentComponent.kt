/*
 * Dagger subcomponent that injects the key validation fragment, with one presenter per
 * subcomponent instance.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.key_validation

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.key_validation.KeyValidationFragment

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [KeyValidationFragmentModule::class])
interface KeyValidationFragmentComponent {
    /**
     * Fills the fragment's injected members from this subcomponent's bindings.
     */
    fun injectTo(fragment: KeyValidationFragment)
}
