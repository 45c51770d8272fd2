/*
 * Supplies the EventLogger binding by calling ApplicationModule's no-argument provider on every
 * get(). The create and static provide methods let component code build the factory or bypass its
 * instance.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.app.event_logger.EventLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideEventLoggerFactory implements Factory<EventLogger> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideEventLoggerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public EventLogger get() {
    return provideEventLogger(module);
  }

  public static ApplicationModule_ProvideEventLoggerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideEventLoggerFactory(module);
  }

  public static EventLogger provideEventLogger(ApplicationModule instance) {
    // A null from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideEventLogger());
  }
}
