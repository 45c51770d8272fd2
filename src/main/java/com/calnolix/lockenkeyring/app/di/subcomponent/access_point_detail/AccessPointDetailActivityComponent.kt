/*
 * Dagger subcomponent that injects AccessPointDetailActivity from AccessPointDetailActivityModule,
 * and keeps its @ActivityScope bindings for as long as the component instance lives.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.access_point_detail

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.access_point_detail.AccessPointDetailActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [(AccessPointDetailActivityModule::class)])
interface AccessPointDetailActivityComponent {
    fun injectTo(activity: AccessPointDetailActivity)
}
