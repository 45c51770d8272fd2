/*
 * Binds the login presenter for one login activity. The module takes the activity through its
 * constructor, so Dagger cannot create it, and the code that builds the subcomponent must pass in
 * an instance. The presenter is scoped, so each subcomponent hands out the same one.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.login

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.domain.interactor.impl.CheckAppUpdatesInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetApplicationTokenInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.modules.login.LoginPresenter
import com.calnolix.lockenkeyring.util.PreferencesManager

import dagger.Module
import dagger.Provides

@Module
class LoginActivityModule(val activity: BaseActivity) {

    /**
     * Arguments go by position, so they follow LoginPresenter's constructor order rather than this
     * method's parameter order: the activity comes second and the navigator comes after
     * preferencesManager.
     */
    @Provides
    @ActivityScope
    fun provideLoginPresenter(
        eventLogger: EventLogger,
        navigator: Navigator,
        preferencesManager: PreferencesManager,
        authManager: AuthManager,
        getApplicationTokenInteractor: GetApplicationTokenInteractor,
        checkAppUpdatesInteractor: CheckAppUpdatesInteractor
    )
            : LoginPresenter = LoginPresenter(
        eventLogger,
        activity,
        preferencesManager,
        navigator,
        authManager,
        getApplicationTokenInteractor,
        checkAppUpdatesInteractor
    )
}
