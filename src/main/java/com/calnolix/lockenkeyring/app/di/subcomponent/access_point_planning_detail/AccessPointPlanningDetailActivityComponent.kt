/*
 * Subcomponent that injects AccessPointPlanningDetailActivity using
 * AccessPointPlanningDetailActivityModule, and caches its @ActivityScope bindings for the lifetime
 * of each component instance.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.access_point_planning_detail

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.access_point_planning_detail.AccessPointPlanningDetailActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [(AccessPointPlanningDetailActivityModule::class)])
interface AccessPointPlanningDetailActivityComponent {
    fun injectTo(activity: AccessPointPlanningDetailActivity)
}
