/*
 * Dagger subcomponent that injects the red key validation step fragment, with its presenter scoped
 * to the subcomponent instance.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_validation_step

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.validation_step.IseoRedKeyValidationStepFragment

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [IseoRedKeyValidationStepFragmentModule::class])
interface IseoRedKeyValidationStepFragmentComponent {
    /**
     * Fills the fragment's injected members from this subcomponent's bindings.
     */
    fun injectTo(fragment: IseoRedKeyValidationStepFragment)
}
