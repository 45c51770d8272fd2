/*
 * Supplies an AdvertisementNotificationService by calling the module's no-argument
 * provideAdvertisementNotificationService method each time get() runs. With no dependencies to
 * resolve, the module is the only state the factory holds. A null from the module is turned into a
 * NullPointerException rather than returned.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.advertisement_notification;

import com.calnolix.lockenkeyring.presentation.modules.main.AdvertisementNotificationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdvertisementNotificationServiceModule_ProvideAdvertisementNotificationServiceFactory implements Factory<AdvertisementNotificationService> {
  private final AdvertisementNotificationServiceModule module;

  public AdvertisementNotificationServiceModule_ProvideAdvertisementNotificationServiceFactory(
      AdvertisementNotificationServiceModule module) {
    this.module = module;
  }

  @Override
  public AdvertisementNotificationService get() {
    return provideAdvertisementNotificationService(module);
  }

  public static AdvertisementNotificationServiceModule_ProvideAdvertisementNotificationServiceFactory
      create(AdvertisementNotificationServiceModule module) {
    return new AdvertisementNotificationServiceModule_ProvideAdvertisementNotificationServiceFactory(
        module);
  }

  /**
   * Proxies {@link AdvertisementNotificationServiceModule#provideAdvertisementNotificationService()}.
   */
  public static AdvertisementNotificationService provideAdvertisementNotificationService(
      AdvertisementNotificationServiceModule instance) {
    // The static form lets a caller that already holds the module obtain the service without a
    // factory instance.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAdvertisementNotificationService());
  }
}
