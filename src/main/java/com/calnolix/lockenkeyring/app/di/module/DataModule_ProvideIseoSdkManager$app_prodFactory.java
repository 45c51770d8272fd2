/*
 * Supplies IseoSdkManager from DataModule, combining a LocationManager and a BluetoothManager
 * taken from their providers on each get(). The module's result is null-checked before it is
 * returned.
 */
package com.calnolix.lockenkeyring.app.di.module;

import android.bluetooth.BluetoothManager;
import android.location.LocationManager;

import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideIseoSdkManager$app_prodFactory implements Factory<IseoSdkManager> {
  private final DataModule module;

  private final Provider<LocationManager> locationManagerProvider;

  /**
   * Like the location provider, this one is resolved only when get() runs.
   */
  private final Provider<BluetoothManager> managerProvider;

  public DataModule_ProvideIseoSdkManager$app_prodFactory(DataModule module,
      Provider<LocationManager> locationManagerProvider,
      Provider<BluetoothManager> managerProvider) {
    this.module = module;
    this.locationManagerProvider = locationManagerProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public IseoSdkManager get() {
    // By left-to-right argument evaluation, the location manager is fetched before the Bluetooth
    // manager. If either provider throws, the module is never called.
    return provideIseoSdkManager$app_prod(module, locationManagerProvider.get(), managerProvider.get());
  }

  public static DataModule_ProvideIseoSdkManager$app_prodFactory create(DataModule module,
      Provider<LocationManager> locationManagerProvider,
      Provider<BluetoothManager> managerProvider) {
    return new DataModule_ProvideIseoSdkManager$app_prodFactory(module, locationManagerProvider, managerProvider);
  }

  public static IseoSdkManager provideIseoSdkManager$app_prod(DataModule instance,
      LocationManager locationManager, BluetoothManager manager) {
    // Throws a NullPointerException instead of returning a null manager.
    return Preconditions.checkNotNullFromProvides(instance.provideIseoSdkManager$app_prod(locationManager, manager));
  }
}
