/*
 * Supplies BluetoothManager by taking a Context from the Context provider and handing it to
 * ApplicationModule. Nothing is cached in this class, so each get() does a fresh Context lookup
 * and a fresh module call.
 */
package com.calnolix.lockenkeyring.app.di.module;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBluetoothManagerFactory implements Factory<BluetoothManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideBluetoothManagerFactory(ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BluetoothManager get() {
    return provideBluetoothManager(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideBluetoothManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideBluetoothManagerFactory(module, contextProvider);
  }

  public static BluetoothManager provideBluetoothManager(ApplicationModule instance, Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers of get() never receive a null manager.
    return Preconditions.checkNotNullFromProvides(instance.provideBluetoothManager(context));
  }
}
