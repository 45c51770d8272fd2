/*
 * Builds the planning detail presenter from the event logger and the planning detail interactor,
 * both resolved from the enclosing graph. Unlike the access point detail module, it passes no
 * navigator.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.access_point_planning_detail

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointPlanningDetailInteractor
import com.calnolix.lockenkeyring.presentation.modules.access_point_planning_detail.AccessPointPlanningDetailPresenter

import dagger.Module
import dagger.Provides

@Module
class AccessPointPlanningDetailActivityModule {

    /**
     * Scoped, so the activity and anything else injected from the same component share one
     * presenter.
     */
    @ActivityScope
    @Provides
    fun provideAccessPointPlanningDetailPresenter(
        eventLogger: EventLogger,
        getAccessPointPlanningDetailInteractor: GetAccessPointPlanningDetailInteractor
    ) = AccessPointPlanningDetailPresenter(
        eventLogger,
        getAccessPointPlanningDetailInteractor
    )
}
