/*
 * Binds the ISEO key settings presenter, built from this module's activity and a
 * PreferencesManager taken from the graph.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.iseo_key_settings

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.modules.iseo_key_settings.IseoKeySettingsPresenter
import com.calnolix.lockenkeyring.util.PreferencesManager

import dagger.Module
import dagger.Provides

@Module
class IseoKeySettingsActivityModule(val activity: BaseActivity) {

    /**
     * The inferred IseoKeySettingsPresenter return type is the binding key, and ActivityScope
     * keeps one instance per component.
     */
    @ActivityScope
    @Provides
    fun provideIseoKeySettingsPresenter(
        preferencesManager: PreferencesManager,
    ) = IseoKeySettingsPresenter(activity, preferencesManager)
}
