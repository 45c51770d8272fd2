/*
 * Dagger subcomponent that injects the key detail activity, sharing one scoped presenter.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.key_detail

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.key_detail.KeyDetailActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [KeyDetailActivityModule::class])
interface KeyDetailActivityComponent {
    /**
     * Fills the activity's injected members from this subcomponent's bindings.
     */
    fun injectTo(activity: KeyDetailActivity)
}
