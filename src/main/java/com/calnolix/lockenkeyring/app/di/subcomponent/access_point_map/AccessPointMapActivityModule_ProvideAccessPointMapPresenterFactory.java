/*
 * Supplies an AccessPointMapPresenter to Dagger by delegating to the module's no-argument
 * provideAccessPointMapPresenter method, so the module alone decides how the presenter is built.
 * Nothing is cached here, and each get() call asks the module again.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.access_point_map;

import com.calnolix.lockenkeyring.presentation.modules.access_point_map.AccessPointMapPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccessPointMapActivityModule_ProvideAccessPointMapPresenterFactory
    implements Factory<AccessPointMapPresenter> {
  private final AccessPointMapActivityModule module;

  public AccessPointMapActivityModule_ProvideAccessPointMapPresenterFactory(
      AccessPointMapActivityModule module) {
    this.module = module;
  }

  @Override
  public AccessPointMapPresenter get() {
    return provideAccessPointMapPresenter(module);
  }

  public static AccessPointMapActivityModule_ProvideAccessPointMapPresenterFactory create(
      AccessPointMapActivityModule module) {
    return new AccessPointMapActivityModule_ProvideAccessPointMapPresenterFactory(module);
  }

  /** Proxies {@link AccessPointMapActivityModule#provideAccessPointMapPresenter()} */
  public static AccessPointMapPresenter provideAccessPointMapPresenter(
      AccessPointMapActivityModule instance) {
    // A null return from the module is turned into a NullPointerException rather than handed to
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideAccessPointMapPresenter());
  }
}
