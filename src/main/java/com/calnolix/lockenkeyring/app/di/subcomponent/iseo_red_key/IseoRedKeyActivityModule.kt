/*
 * Binds the red key presenter, using only the activity handed to this module's constructor.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.IseoRedKeyPresenter

import dagger.Module
import dagger.Provides

@Module
class IseoRedKeyActivityModule(val activity: BaseActivity) {

    /**
     * Requests nothing from the graph, so the presenter depends only on the module's activity and
     * is cached once per component.
     */
    @ActivityScope
    @Provides
    fun provideIseoRedKeyPresenter(
    ) = IseoRedKeyPresenter(activity)
}
