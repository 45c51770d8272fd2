/*
 * Supplies LocationManager by calling ApplicationModule's provider on every get(). The factory
 * takes no dependencies, so the module must already hold whatever state that lookup needs.
 */
package com.calnolix.lockenkeyring.app.di.module;

import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideLocationManager$app_prodFactory implements Factory<LocationManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideLocationManager$app_prodFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public LocationManager get() {
    return provideLocationManager$app_prod(module);
  }

  public static ApplicationModule_ProvideLocationManager$app_prodFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideLocationManager$app_prodFactory(module);
  }

  public static LocationManager provideLocationManager$app_prod(ApplicationModule instance) {
    // A null result from the module raises a NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationManager$app_prod());
  }
}
