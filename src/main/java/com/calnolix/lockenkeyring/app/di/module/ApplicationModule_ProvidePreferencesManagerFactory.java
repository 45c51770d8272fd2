/*
 * Builds PreferencesManager in two steps: get() first pulls an ObjectMapper from its provider,
 * then passes it to ApplicationModule. The module's result is null-checked before it is returned.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePreferencesManagerFactory implements Factory<PreferencesManager> {
  private final ApplicationModule module;

  /**
   * Held as a Provider rather than as a mapper, so the mapper is only obtained when get() runs,
   * not when the factory is created.
   */
  private final Provider<ObjectMapper> objectMapperProvider;

  public ApplicationModule_ProvidePreferencesManagerFactory(ApplicationModule module,
      Provider<ObjectMapper> objectMapperProvider) {
    this.module = module;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public PreferencesManager get() {
    return providePreferencesManager(module, objectMapperProvider.get());
  }

  public static ApplicationModule_ProvidePreferencesManagerFactory create(ApplicationModule module,
      Provider<ObjectMapper> objectMapperProvider) {
    return new ApplicationModule_ProvidePreferencesManagerFactory(module, objectMapperProvider);
  }

  public static PreferencesManager providePreferencesManager(ApplicationModule instance, ObjectMapper objectMapper) {
    // A null PreferencesManager from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePreferencesManager(objectMapper));
  }
}
