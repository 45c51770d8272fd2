/*
 * Subcomponent injecting AccessPointsFragment; although it serves a fragment, it uses
 * @ActivityScope, so scoped bindings last as long as this component.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.access_points

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.access_points.AccessPointsFragment

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [(AccessPointsFragmentModule::class)])
interface AccessPointsFragmentComponent {
    fun injectTo(fragment: AccessPointsFragment)
}
