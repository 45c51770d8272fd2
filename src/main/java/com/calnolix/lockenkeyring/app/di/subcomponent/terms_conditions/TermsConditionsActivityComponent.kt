/*
 * Declares the activity-scoped Dagger subcomponent that injects TermsConditionsActivity from
 * TermsConditionsActivityModule's bindings; injectTo must run before the activity reads its
 * injected fields.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.terms_conditions

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.terms_conditions.TermsConditionsActivity
import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [TermsConditionsActivityModule::class]) 
interface TermsConditionsActivityComponent{
    fun injectTo(activity: TermsConditionsActivity)
}
