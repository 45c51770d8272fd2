/*
 * Subcomponent injecting AccountFragment with bindings from AccountFragmentModule, scoped to the
 * component's lifetime through @ActivityScope.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.account

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.account.AccountFragment

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [(AccountFragmentModule::class)])
interface AccountFragmentComponent {
    fun injectTo(fragment: AccountFragment)
}
