/*
 * Supplies the BluetoothAdapter binding by calling ApplicationModule's provider on every get().
 * The static create and provide methods let generated component code build the factory, or call
 * the module without one.
 */
package com.calnolix.lockenkeyring.app.di.module;

import android.bluetooth.BluetoothAdapter;

import dagger.internal.Factory;

public final class ApplicationModule_ProvideBluetoothAdapter$app_prodFactory implements Factory<BluetoothAdapter> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideBluetoothAdapter$app_prodFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public BluetoothAdapter get() {
    return provideBluetoothAdapter$app_prod(module);
  }

  public static ApplicationModule_ProvideBluetoothAdapter$app_prodFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideBluetoothAdapter$app_prodFactory(module);
  }

  /**
   * Returns the module's value as is: unlike the other factories here, it applies no null check.
   */
  public static BluetoothAdapter provideBluetoothAdapter$app_prod(ApplicationModule instance) {
    return instance.provideBluetoothAdapter$app_prod();
  }
}
