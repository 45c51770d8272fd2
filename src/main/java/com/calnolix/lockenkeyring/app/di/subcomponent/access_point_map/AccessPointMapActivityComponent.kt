/*
 * Subcomponent for AccessPointMapActivity; injectTo fills the activity's @Inject members, and
 * scoped bindings are cached per component instance.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.access_point_map

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.access_point_map.AccessPointMapActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [(AccessPointMapActivityModule::class)])
interface AccessPointMapActivityComponent {
    fun injectTo(activity: AccessPointMapActivity)
}
