/*
 * Creates the presenter for the plannings info screen from the event logger, the navigator and the
 * plannings interactor, none of which this module binds itself.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.access_point_plannings_info

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointPlanningsInteractor
import com.calnolix.lockenkeyring.presentation.modules.access_point_plannings_info.AccessPointPlanningsInfoPresenter

import dagger.Module
import dagger.Provides

@Module
class AccessPointPlanningsInfoActivityModule {

    @ActivityScope
    @Provides
    fun provideAccessPointPlanningsInfoPresenter(
        eventLogger: EventLogger,
        navigator: Navigator,
        getAccessPointPlanningsInteractor: GetAccessPointPlanningsInteractor
    ) = AccessPointPlanningsInfoPresenter(
        eventLogger,
        navigator,
        getAccessPointPlanningsInteractor
    )
}
