/*
 * Supplies the red-key gates-step presenter to Dagger from an EventLogger, a PreferencesManager
 * and an IseoGetGatesInteractor. get() resolves the three providers and passes the results, with
 * the held module, to the static provide method. That method calls the module's
 * provideIseoRedKeyActionStepPresenter method, whose result is typed IseoRedKeyGatesStepPresenter.
 * A null from the module is rejected with a NullPointerException, and no result is kept between
 * calls.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_gates_step;

import com.calnolix.lockenkeyring.app.event_logger.EventLogger;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoGetGatesInteractor;
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.gates_step.IseoRedKeyGatesStepPresenter;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IseoRedKeyGatesStepFragmentModule_ProvideIseoRedKeyActionStepPresenterFactory implements Factory<IseoRedKeyGatesStepPresenter> {
  private final IseoRedKeyGatesStepFragmentModule module;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<IseoGetGatesInteractor> getGatesInteractorProvider;

  /**
   * The constructor only holds the providers and does no lookups, so building the factory is cheap
   * and dependencies are resolved at get() time.
   */
  public IseoRedKeyGatesStepFragmentModule_ProvideIseoRedKeyActionStepPresenterFactory(
      IseoRedKeyGatesStepFragmentModule module, Provider<EventLogger> eventLoggerProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<IseoGetGatesInteractor> getGatesInteractorProvider) {
    this.module = module;
    this.eventLoggerProvider = eventLoggerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.getGatesInteractorProvider = getGatesInteractorProvider;
  }

  @Override
  public IseoRedKeyGatesStepPresenter get() {
    // Each call fetches values from the providers in argument order: event logger, then
    // preferences, then gates interactor.
    return provideIseoRedKeyActionStepPresenter(module, eventLoggerProvider.get(), preferencesManagerProvider.get(), getGatesInteractorProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the same four arguments in the same
   * order.
   */
  public static IseoRedKeyGatesStepFragmentModule_ProvideIseoRedKeyActionStepPresenterFactory create(
      IseoRedKeyGatesStepFragmentModule module, Provider<EventLogger> eventLoggerProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<IseoGetGatesInteractor> getGatesInteractorProvider) {
    return new IseoRedKeyGatesStepFragmentModule_ProvideIseoRedKeyActionStepPresenterFactory(module, eventLoggerProvider, preferencesManagerProvider, getGatesInteractorProvider);
  }

  public static IseoRedKeyGatesStepPresenter provideIseoRedKeyActionStepPresenter(
      IseoRedKeyGatesStepFragmentModule instance, EventLogger eventLogger,
      PreferencesManager preferencesManager, IseoGetGatesInteractor getGatesInteractor) {
    return Preconditions.checkNotNullFromProvides(instance.provideIseoRedKeyActionStepPresenter(eventLogger, preferencesManager, getGatesInteractor));
  }
}
