/*
 * Declares the ActivityScope Dagger subcomponent for the missions screen; injectTo populates
 * MissionsActivity's fields from MissionsActivityModule's bindings.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.missions

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.missions.MissionsActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [MissionsActivityModule::class])
interface MissionsActivityComponent {
    fun injectTo(activity: MissionsActivity)
}
