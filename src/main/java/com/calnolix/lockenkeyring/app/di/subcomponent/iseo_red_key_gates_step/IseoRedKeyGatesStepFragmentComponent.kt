/*
 * Dagger subcomponent that injects the ISEO red key gates step fragment, sharing one scoped
 * presenter per subcomponent instance.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_gates_step

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.gates_step.IseoRedKeyGatesStepFragment

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [IseoRedKeyGatesStepFragmentModule::class])
interface IseoRedKeyGatesStepFragmentComponent {
    /**
     * Fills the fragment's injected members from this subcomponent's bindings.
     */
    fun injectTo(fragment: IseoRedKeyGatesStepFragment)
}
