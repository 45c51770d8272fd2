/*
 * Supplies the ConnectivityInterceptor that NetworkModule builds from an Android Context; the
 * OkHttpClient factory takes this interceptor as its input. The Context is fetched from its
 * provider only when get() is called, and the module's result passes a non-null check before it is
 * returned.
 */
package com.calnolix.lockenkeyring.app.di.module;

import android.content.Context;

import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ConnectivityInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class NetworkModule_ProvideConnectivityInterceptor$app_prodFactory implements Factory<ConnectivityInterceptor> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideConnectivityInterceptor$app_prodFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityInterceptor get() {
    // The module's method is called afresh on each get(); this class stores no built interceptor.
    return provideConnectivityInterceptor$app_prod(module, contextProvider.get());
  }

  public static NetworkModule_ProvideConnectivityInterceptor$app_prodFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideConnectivityInterceptor$app_prodFactory(module, contextProvider);
  }

  public static ConnectivityInterceptor provideConnectivityInterceptor$app_prod(NetworkModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(
        module.provideConnectivityInterceptor$app_prod(context));
  }
}
