/*
 * Dagger subcomponent that injects the key events activity, with one scoped presenter.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.key_events

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.presentation.modules.key_events.KeyEventsActivity

import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [KeyEventsActivityModule::class])
interface KeyEventsActivityComponent {
    /**
     * Fills the activity's injected members from this subcomponent's bindings.
     */
    fun injectTo(activity: KeyEventsActivity)
}
