/*
 * Dagger subcomponent that injects ExtrasFragment through ExtrasFragmentModule, using
 * ActivityScope even though its target is a fragment.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.extras

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.extras.ExtrasFragment

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [ExtrasFragmentModule::class])
interface ExtrasFragmentComponent {

    fun injectTo(fragment: ExtrasFragment)
}
