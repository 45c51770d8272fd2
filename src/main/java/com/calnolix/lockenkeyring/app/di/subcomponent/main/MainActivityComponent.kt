/*
 * Declares the ActivityScope Dagger subcomponent for the main screen; injectTo fills
 * MainActivity's fields from MainActivityModule's bindings.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.main

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [MainActivityModule::class])
interface MainActivityComponent {
    fun injectTo(activity: MainActivity)
}
