/*
 * Subcomponent injecting AccessPointPlanningsInfoActivity; its @ActivityScope bindings come from
 * AccessPointPlanningsInfoActivityModule and live as long as the component.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.access_point_plannings_info

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.access_point_plannings_info.AccessPointPlanningsInfoActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [(AccessPointPlanningsInfoActivityModule::class)])
interface AccessPointPlanningsInfoActivityComponent {
    fun injectTo(activity: AccessPointPlanningsInfoActivity)
}
