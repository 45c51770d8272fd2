/*
 * Produces the Retrofit instance from two inputs, the OkHttpClient built by the client factory and
 * a Jackson ObjectMapper. Both are taken from providers at get() time and handed to
 * NetworkModule.providesRetrofit$app_prod. The result, checked for null, is what the
 * CalnolixLsaService factory consumes.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings("all")
public final class NetworkModule_ProvidesRetrofit$app_prodFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public NetworkModule_ProvidesRetrofit$app_prodFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public Retrofit get() {
    // The client is requested before the mapper because Java evaluates arguments left to right, so
    // a failure in the client chain means the mapper provider is never asked.
    return providesRetrofit$app_prod(module, okHttpClientProvider.get(), objectMapperProvider.get());
  }

  public static NetworkModule_ProvidesRetrofit$app_prodFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    return new NetworkModule_ProvidesRetrofit$app_prodFactory(module, okHttpClientProvider, objectMapperProvider);
  }

  public static Retrofit providesRetrofit$app_prod(NetworkModule module,
      OkHttpClient okHttpClient,
      ObjectMapper objectMapper) {
    return Preconditions.checkNotNullFromProvides(
        module.providesRetrofit$app_prod(okHttpClient, objectMapper));
  }
}
