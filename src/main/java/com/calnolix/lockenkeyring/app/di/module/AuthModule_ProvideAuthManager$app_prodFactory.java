/*
 * Supplies AuthManager from AuthModule, feeding it a Context taken from the injected Context
 * provider each time get() runs. The result is null-checked before it is handed out.
 */
package com.calnolix.lockenkeyring.app.di.module;

import android.content.Context;

import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthModule_ProvideAuthManager$app_prodFactory implements Factory<AuthManager> {
  private final AuthModule module;

  private final Provider<Context> contextProvider;

  public AuthModule_ProvideAuthManager$app_prodFactory(AuthModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthManager get() {
    // The Context is resolved on every call, so each get() asks the module again with whatever
    // Context the provider yields at that moment.
    return provideAuthManager$app_prod(module, contextProvider.get());
  }

  public static AuthModule_ProvideAuthManager$app_prodFactory create(AuthModule module,
      Provider<Context> contextProvider) {
    return new AuthModule_ProvideAuthManager$app_prodFactory(module, contextProvider);
  }

  public static AuthManager provideAuthManager$app_prod(AuthModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthManager$app_prod(context));
  }
}
