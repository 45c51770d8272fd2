/*
 * Builds the terms and conditions presenter for the activity-scoped graph from a Navigator, a
 * PreferencesManager and a GetTermsAndConditionsInteractor, all of which must be bindable in the
 * parent graph.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.terms_conditions

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.domain.interactor.impl.GetTermsAndConditionsInteractor
import com.calnolix.lockenkeyring.presentation.modules.terms_conditions.TermsConditionsPresenter
import com.calnolix.lockenkeyring.util.PreferencesManager
import dagger.Module
import dagger.Provides

@Module
class TermsConditionsActivityModule {

    /**
     * Dagger binds by return type, so this method supplies TermsConditionsPresenter whatever the
     * method is called, and one instance is kept per subcomponent.
     */
    @Provides
    @ActivityScope
    fun provideSplashPresenter(
        navigator: Navigator,
        preferencesManager: PreferencesManager,
        getTermsAndConditionsInteractor: GetTermsAndConditionsInteractor
    ): TermsConditionsPresenter {
        return TermsConditionsPresenter(navigator, preferencesManager, getTermsAndConditionsInteractor)
    }

}
