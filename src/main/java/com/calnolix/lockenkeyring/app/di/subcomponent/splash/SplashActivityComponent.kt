/*
 * Declares the activity-scoped Dagger subcomponent whose injectTo fills SplashActivity's injected
 * fields from SplashActivityModule bindings.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.splash

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.splash.SplashActivity
import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [SplashActivityModule::class])
interface SplashActivityComponent {
    fun injectTo(activity: SplashActivity)
}
