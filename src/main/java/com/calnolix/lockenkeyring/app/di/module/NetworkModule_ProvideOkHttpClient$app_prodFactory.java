/*
 * Builds the OkHttpClient by passing the ConnectivityInterceptor from its provider to
 * NetworkModule; the client then feeds the Retrofit factory. The constructor and create only keep
 * references, so the interceptor, and through its own factory the Context, is resolved only when
 * get() is called.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ConnectivityInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("all")
public final class NetworkModule_ProvideOkHttpClient$app_prodFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<ConnectivityInterceptor> connectivityInterceptorProvider;

  public NetworkModule_ProvideOkHttpClient$app_prodFactory(NetworkModule module,
      Provider<ConnectivityInterceptor> connectivityInterceptorProvider) {
    this.module = module;
    this.connectivityInterceptorProvider = connectivityInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call asks the interceptor provider again before building, so whether the same
    // interceptor is reused depends on how that provider is bound.
    return provideOkHttpClient$app_prod(module, connectivityInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClient$app_prodFactory create(NetworkModule module,
      Provider<ConnectivityInterceptor> connectivityInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClient$app_prodFactory(module, connectivityInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient$app_prod(NetworkModule module,
      ConnectivityInterceptor connectivityInterceptor) {
    return Preconditions.checkNotNullFromProvides(
        module.provideOkHttpClient$app_prod(connectivityInterceptor));
  }
}
