/*
 * Supplies the keyring screen's presenter and list adapter inside the ActivityScope subcomponent.
 * Dagger creates one presenter per component instance and passes that same instance into the
 * adapter, so the adapter and every other consumer in the component share one presenter. The
 * logger, navigator, interactor, context and HTTP client are not bound here, so the parent graph
 * must bind them.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.keyring

import android.content.Context

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeysInteractor
import com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringAdapter
import com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringPresenter
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import dagger.Module
import dagger.Provides

import okhttp3.OkHttpClient

@Module
class KeyringFragmentModule {
    @Provides
    @ActivityScope
    fun provideKeyRingPresenter(
        eventLogger: EventLogger,
        navigator: Navigator,
        getKeysInteractor: GetKeysInteractor
    ): KeyringPresenter {
        return KeyringPresenter(eventLogger, navigator, getKeysInteractor)
    }

    @Provides
    @ActivityScope
    fun provideKeyRingAdapter(
        context: Context,
        okHttpClient: OkHttpClient,
        keyringPresenter: KeyringPresenter
    ): KeyringAdapter {
        // Image downloads go through the shared OkHttpClient. Because the adapter is scoped, one
        // Picasso is built per component.
        val picasso = Picasso.Builder(context)
            .downloader(OkHttp3Downloader(okHttpClient))
            .build()
        return KeyringAdapter(picasso, keyringPresenter)
    }
}
