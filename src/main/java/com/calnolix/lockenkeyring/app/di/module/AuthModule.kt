/*
 * Binds the AuthManager interface to AuthManagerImpl, which is built once from the application
 * Context supplied by ApplicationModule and shared through the @Singleton scope.
 */
package com.calnolix.lockenkeyring.app.di.module

import android.content.Context

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManagerImpl

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * Module class to provide dependency injection of the authentication operations
 */
@Module
class AuthModule {

    @Provides
    @Singleton
    internal fun provideAuthManager(context: Context): AuthManager {
        return AuthManagerImpl(context)
    }

}
