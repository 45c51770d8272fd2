/*
 * Assembles the account screen's presenter from the navigator, preferences, the auth manager and
 * four interactors for reading and updating the profile, getting the application token and
 * deleting the user. All of these inputs come from the enclosing graph.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.account

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.domain.interactor.impl.DeleteUserInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetApplicationTokenInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetProfileInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.UpdateProfileInteractor
import com.calnolix.lockenkeyring.presentation.modules.account.AccountPresenter
import com.calnolix.lockenkeyring.util.PreferencesManager

import dagger.Module
import dagger.Provides

@Module
class AccountFragmentModule {

    /**
     * The constructor call passes authManager last, after the token and delete interactors, which
     * differs from the parameter list above; keep that order when editing, since
     * AccountPresenter's arguments are matched by position. Scoped to one presenter per component.
     */
    @ActivityScope
    @Provides
    fun provideAccountPresenter(
        navigator: Navigator,
        preferencesManager: PreferencesManager,
        getProfileInteractor: GetProfileInteractor,
        updateProfileInteractor: UpdateProfileInteractor,
        authManager: AuthManager,
        getApplicationTokenInteractor: GetApplicationTokenInteractor,
        deleteUserInteractor: DeleteUserInteractor
    ) = AccountPresenter(
        navigator,
        preferencesManager,
        getProfileInteractor,
        updateProfileInteractor,
        getApplicationTokenInteractor,
        deleteUserInteractor,
        authManager
    )
}
