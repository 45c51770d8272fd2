/*
 * Dagger subcomponent that injects IseoRedKeyActionStepFragment from
 * IseoRedKeyActionStepFragmentModule, and shares that module's ActivityScope.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_action_step

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.action_step.IseoRedKeyActionStepFragment

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [IseoRedKeyActionStepFragmentModule::class])
interface IseoRedKeyActionStepFragmentComponent {

    fun injectTo(fragment: IseoRedKeyActionStepFragment)
}
