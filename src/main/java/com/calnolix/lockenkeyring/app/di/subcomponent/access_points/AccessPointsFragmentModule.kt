/*
 * Wires the access points list from two scoped bindings. The presenter is built from the logger,
 * the navigator and the get and filter interactors. The adapter is built from a Picasso instance
 * and that presenter. Both bindings share @ActivityScope in one component, so any injection of
 * AccessPointsPresenter from this component receives the same instance the adapter holds.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.access_points

import android.content.Context

import com.calnolix.lockenkeyring.app.di.scope.ActivityScope
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.domain.interactor.impl.FilterAccessPointsInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointsInteractor
import com.calnolix.lockenkeyring.presentation.modules.access_points.AccessPointsAdapter
import com.calnolix.lockenkeyring.presentation.modules.access_points.AccessPointsPresenter
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import dagger.Module
import dagger.Provides

import okhttp3.OkHttpClient

@Module
class AccessPointsFragmentModule {

    @ActivityScope
    @Provides
    fun provideAccessPointsPresenter(
        eventLogger: EventLogger,
        navigator: Navigator,
        getAccessPointsInteractor: GetAccessPointsInteractor,
        filterAccessPointsInteractor: FilterAccessPointsInteractor
    ) = AccessPointsPresenter(
        eventLogger,
        navigator,
        getAccessPointsInteractor,
        filterAccessPointsInteractor
    )

    /**
     * This Picasso is a separate instance rather than the library's shared singleton, and it is
     * created once per component because the adapter binding is scoped; Context and OkHttpClient
     * must come from the parent graph.
     */
    @ActivityScope
    @Provides
    fun provideAccessPointsAdapter(
        context: Context,
        okHttpClient: OkHttpClient,
        accessPointsPresenter: AccessPointsPresenter
    ): AccessPointsAdapter {
        // Picasso loads the access point images through the injected OkHttp client.
        val builder = Picasso.Builder(context).downloader(OkHttp3Downloader(okHttpClient)).build()
        // The value named builder is already the built Picasso, not a Picasso.Builder.
        return AccessPointsAdapter(builder, accessPointsPresenter)
    }
}
