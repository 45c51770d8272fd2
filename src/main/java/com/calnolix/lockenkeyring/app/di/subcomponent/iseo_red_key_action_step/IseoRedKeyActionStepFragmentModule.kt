/*
 * Binds the red key action step presenter from a Navigator and a PreferencesManager in the graph.
 * The module takes no constructor arguments, so no activity reaches the presenter.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_action_step

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.action_step.IseoRedKeyActionStepPresenter
import com.calnolix.lockenkeyring.util.PreferencesManager

import dagger.Module
import dagger.Provides

@Module
class IseoRedKeyActionStepFragmentModule {

    /**
     * The inferred IseoRedKeyActionStepPresenter type is the binding key, and its arguments follow
     * the presenter's constructor order.
     */
    @ActivityScope
    @Provides
    fun provideIseoRedKeyActionStepPresenter(
        navigator: Navigator,
        preferencesManager: PreferencesManager,
    ) = IseoRedKeyActionStepPresenter(navigator, preferencesManager)
}
