/*
 * Binds the main screen's presenter. It is built from the activity given to the module's
 * constructor, plus auth, preference, navigation and interactor dependencies taken from the parent
 * graph. Because the constructor takes an argument, whoever creates the subcomponent must supply
 * the module.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.main

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.domain.interactor.impl.CheckAppUpdatesInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAdvertisementTagsInteractor
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.modules.main.MainPresenter
import com.calnolix.lockenkeyring.util.PreferencesManager

import dagger.Module
import dagger.Provides

@Module
class MainActivityModule(val activity: BaseActivity) {

    /**
     * Positional arguments follow MainPresenter's constructor order, which puts the activity first
     * and the navigator third. There is one instance per subcomponent.
     */
    @Provides
    @ActivityScope
    fun provideMainPresenter(
        navigator: Navigator,
        preferencesManager: PreferencesManager,
        authManager: AuthManager,
        checkAppUpdatesInteractor: CheckAppUpdatesInteractor,
        getAdvertisementTagsInteractor: GetAdvertisementTagsInteractor
    )
            : MainPresenter = MainPresenter(
        activity,
        preferencesManager,
        navigator,
        authManager,
        checkAppUpdatesInteractor,
        getAdvertisementTagsInteractor
    )
}
