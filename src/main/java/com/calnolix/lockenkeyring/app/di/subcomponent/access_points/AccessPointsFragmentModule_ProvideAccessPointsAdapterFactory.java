/*
 * Supplies an AccessPointsAdapter to Dagger, built by the module's provideAccessPointsAdapter
 * method from an Android Context, an OkHttpClient and an AccessPointsPresenter. The four
 * references are stored at construction, and the three dependencies are resolved only inside
 * get(), once per call. Each request therefore runs the module method again with whatever the
 * providers return at that moment.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.access_points;

import android.content.Context;

import com.calnolix.lockenkeyring.presentation.modules.access_points.AccessPointsAdapter;
import com.calnolix.lockenkeyring.presentation.modules.access_points.AccessPointsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AccessPointsFragmentModule_ProvideAccessPointsAdapterFactory implements Factory<AccessPointsAdapter> {
  private final AccessPointsFragmentModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The adapter takes the presenter as an argument, so a presenter binding must be resolvable
   * whenever an adapter is requested.
   */
  private final Provider<AccessPointsPresenter> accessPointsPresenterProvider;

  public AccessPointsFragmentModule_ProvideAccessPointsAdapterFactory(
      AccessPointsFragmentModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<AccessPointsPresenter> accessPointsPresenterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.accessPointsPresenterProvider = accessPointsPresenterProvider;
  }

  @Override
  public AccessPointsAdapter get() {
    // Providers are read in order: context, then HTTP client, then presenter. A failure in any
    // lookup stops the adapter from being built.
    return provideAccessPointsAdapter(
        module, contextProvider.get(), okHttpClientProvider.get(), accessPointsPresenterProvider.get());
  }

  public static AccessPointsFragmentModule_ProvideAccessPointsAdapterFactory create(
      AccessPointsFragmentModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<AccessPointsPresenter> accessPointsPresenterProvider) {
    return new AccessPointsFragmentModule_ProvideAccessPointsAdapterFactory(
        module, contextProvider, okHttpClientProvider, accessPointsPresenterProvider);
  }

  /** Proxies {@link AccessPointsFragmentModule#provideAccessPointsAdapter(android.content.Context, okhttp3.OkHttpClient, com.calnolix.lockenkeyring.presentation.modules.access_points.AccessPointsPresenter)} */
  public static AccessPointsAdapter provideAccessPointsAdapter(
      AccessPointsFragmentModule instance,
      Context context,
      OkHttpClient okHttpClient,
      AccessPointsPresenter presenter) {
    // A null from the module becomes a NullPointerException here instead of being returned as the
    // adapter.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAccessPointsAdapter(context, okHttpClient, presenter));
  }
}
