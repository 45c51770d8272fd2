/*
 * Dagger subcomponent that injects IseoKeySettingsActivity from IseoKeySettingsActivityModule, and
 * shares that module's ActivityScope.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.iseo_key_settings

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.iseo_key_settings.IseoKeySettingsActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [IseoKeySettingsActivityModule::class])
interface IseoKeySettingsActivityComponent {

    fun injectTo(activity: IseoKeySettingsActivity)
}
