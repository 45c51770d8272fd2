/*
 * Provides the map screen's presenter, which takes no dependencies; the scope keeps one instance
 * per AccessPointMapActivityComponent.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.access_point_map

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.access_point_map.AccessPointMapPresenter

import dagger.Module
import dagger.Provides

@Module
class AccessPointMapActivityModule {

    @ActivityScope
    @Provides
    fun provideAccessPointMapPresenter() =
        AccessPointMapPresenter()
}
