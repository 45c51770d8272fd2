/*
 * Supplies the settings-screen presenter to Dagger. get() fetches a PreferencesManager from its
 * provider and passes it, with the held module, to the static provide method. That method calls
 * the module and rejects a null result. The static create and provide methods let a caller build
 * the factory or obtain a presenter without holding an instance.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.iseo_key_settings;

import com.calnolix.lockenkeyring.presentation.modules.iseo_key_settings.IseoKeySettingsPresenter;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IseoKeySettingsActivityModule_ProvideIseoKeySettingsPresenterFactory implements Factory<IseoKeySettingsPresenter> {
  private final IseoKeySettingsActivityModule module;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  public IseoKeySettingsActivityModule_ProvideIseoKeySettingsPresenterFactory(
      IseoKeySettingsActivityModule module,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.module = module;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public IseoKeySettingsPresenter get() {
    // The provider is asked on every call and nothing is cached here, so each get() reaches the
    // module again.
    return provideIseoKeySettingsPresenter(module, preferencesManagerProvider.get());
  }

  public static IseoKeySettingsActivityModule_ProvideIseoKeySettingsPresenterFactory create(
      IseoKeySettingsActivityModule module,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new IseoKeySettingsActivityModule_ProvideIseoKeySettingsPresenterFactory(module, preferencesManagerProvider);
  }

  public static IseoKeySettingsPresenter provideIseoKeySettingsPresenter(
      IseoKeySettingsActivityModule instance, PreferencesManager preferencesManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideIseoKeySettingsPresenter(preferencesManager));
  }
}
