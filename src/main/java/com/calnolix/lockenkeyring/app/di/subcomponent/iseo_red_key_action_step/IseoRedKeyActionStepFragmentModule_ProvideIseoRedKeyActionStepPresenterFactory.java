/*
 * Supplies the red-key action-step presenter to Dagger from a Navigator and a PreferencesManager.
 * get() pulls one instance from each provider and passes them, with the held module, to the static
 * provide method. That method forwards them to the module and refuses a null result. Nothing is
 * cached, so every get() call asks both providers and the module again.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_action_step;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.action_step.IseoRedKeyActionStepPresenter;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IseoRedKeyActionStepFragmentModule_ProvideIseoRedKeyActionStepPresenterFactory implements Factory<IseoRedKeyActionStepPresenter> {
  private final IseoRedKeyActionStepFragmentModule module;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  /**
   * The constructor only stores its arguments and touches no provider, so dependencies are
   * resolved lazily when get() runs.
   */
  public IseoRedKeyActionStepFragmentModule_ProvideIseoRedKeyActionStepPresenterFactory(
      IseoRedKeyActionStepFragmentModule module,
      Provider<Navigator> navigatorProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public IseoRedKeyActionStepPresenter get() {
    // Java evaluates arguments left to right, so the navigator provider is queried before the
    // preferences provider; if the first throws, the second is never asked.
    return provideIseoRedKeyActionStepPresenter(module, navigatorProvider.get(), preferencesManagerProvider.get());
  }

  public static IseoRedKeyActionStepFragmentModule_ProvideIseoRedKeyActionStepPresenterFactory create(
      IseoRedKeyActionStepFragmentModule module,
      Provider<Navigator> navigatorProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new IseoRedKeyActionStepFragmentModule_ProvideIseoRedKeyActionStepPresenterFactory(module, navigatorProvider, preferencesManagerProvider);
  }

  public static IseoRedKeyActionStepPresenter provideIseoRedKeyActionStepPresenter(
      IseoRedKeyActionStepFragmentModule instance, Navigator navigator,
      PreferencesManager preferencesManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideIseoRedKeyActionStepPresenter(navigator, preferencesManager));
  }
}
