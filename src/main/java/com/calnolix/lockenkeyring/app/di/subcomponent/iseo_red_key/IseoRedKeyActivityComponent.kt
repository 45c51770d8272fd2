/*
 * Dagger subcomponent that injects IseoRedKeyActivity from IseoRedKeyActivityModule, and shares
 * that module's ActivityScope.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.IseoRedKeyActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [IseoRedKeyActivityModule::class])
interface IseoRedKeyActivityComponent {

    fun injectTo(activity: IseoRedKeyActivity)
}
