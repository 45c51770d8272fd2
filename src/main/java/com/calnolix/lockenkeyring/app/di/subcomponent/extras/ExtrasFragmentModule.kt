/*
 * Binds the extras presenter, which needs only a Navigator from the graph and no activity or
 * fragment reference.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.extras

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.presentation.modules.extras.ExtrasPresenter

import dagger.Module
import dagger.Provides

@Module
class ExtrasFragmentModule {

    /**
     * The inferred ExtrasPresenter return type is the key Dagger binds, with one instance per
     * component.
     */
    @ActivityScope
    @Provides
    fun provideExtrasPresenter(navigator: Navigator) = ExtrasPresenter(navigator)
}
