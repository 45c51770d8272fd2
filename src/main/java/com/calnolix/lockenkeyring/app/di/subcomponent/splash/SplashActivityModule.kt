/*
 * Supplies the splash screen's presenter to the activity-scoped graph, building it from a
 * Navigator and a PreferencesManager that the parent graph must be able to provide.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.splash

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.presentation.modules.splash.SplashPresenter
import com.calnolix.lockenkeyring.util.PreferencesManager
import dagger.Module
import dagger.Provides

@Module
class SplashActivityModule {

    /**
     * Activity scope means each subcomponent instance hands out one shared presenter.
     */
    @Provides
    @ActivityScope
    fun provideSplashPresenter(
        navigator: Navigator,
        preferencesManager: PreferencesManager,

        ): SplashPresenter {
        return SplashPresenter(navigator, preferencesManager)
    }

}
