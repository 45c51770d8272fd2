/*
 * Wraps ApplicationModule.provideNavigator as a Factory; get() delegates to the static method, so
 * each call asks the module again and the factory itself keeps no Navigator.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.app.navigator.Navigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Navigator from ApplicationModule. It needs no other dependency.
 */
public final class ApplicationModule_ProvideNavigatorFactory implements Factory<Navigator> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideNavigatorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Navigator get() {
    return provideNavigator(module);
  }

  public static ApplicationModule_ProvideNavigatorFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideNavigatorFactory(module);
  }

  public static Navigator provideNavigator(ApplicationModule instance) {
    // A null Navigator from the module throws NullPointerException here rather than being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideNavigator());
  }
}
