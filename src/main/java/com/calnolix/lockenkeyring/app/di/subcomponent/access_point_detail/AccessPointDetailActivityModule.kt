/*
 * Supplies the detail screen's presenter to AccessPointDetailActivityComponent, built from the
 * event logger, the navigator and the detail interactor. This module binds none of those three
 * inputs, so Dagger must find them in the graph the subcomponent inherits.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.access_point_detail

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointDetailInteractor
import com.calnolix.lockenkeyring.presentation.modules.access_point_detail.AccessPointDetailPresenter

import dagger.Module
import dagger.Provides

@Module
class AccessPointDetailActivityModule {

    @ActivityScope
    @Provides
    fun provideAccessPointMapPresenter(
        eventLogger: EventLogger,
        navigator: Navigator,
        getAccessPointDetailInteractor: GetAccessPointDetailInteractor
    ) = AccessPointDetailPresenter(
        eventLogger,
        navigator,
        getAccessPointDetailInteractor
    )
}
