/*
 * Last link of the network wiring: the Retrofit produced by the Retrofit factory is fetched on
 * each get() and passed to NetworkModule.provideMyCalnolixLockService$app_prod, whose result must
 * be non-null. The module and provider are stored at construction without being used, so nothing
 * is built until get().
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.CalnolixLsaService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies CalnolixLsaService from NetworkModule, built on the Retrofit instance the provider
 * returns.
 */
@SuppressWarnings("all")
public final class NetworkModule_ProvideMyCalnolixLockService$app_prodFactory implements Factory<CalnolixLsaService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideMyCalnolixLockService$app_prodFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CalnolixLsaService get() {
    return provideMyCalnolixLockService$app_prod(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideMyCalnolixLockService$app_prodFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideMyCalnolixLockService$app_prodFactory(module, retrofitProvider);
  }

  public static CalnolixLsaService provideMyCalnolixLockService$app_prod(NetworkModule module,
      Retrofit retrofit) {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException instead of
    // handing null to the code that injects the service.
    return Preconditions.checkNotNullFromProvides(
        module.provideMyCalnolixLockService$app_prod(retrofit));
  }
}
