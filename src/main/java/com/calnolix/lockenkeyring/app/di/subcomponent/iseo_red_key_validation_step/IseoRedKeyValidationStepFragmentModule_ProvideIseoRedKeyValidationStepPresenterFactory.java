/*
 * Supplies the red-key validation-step presenter to Dagger, wiring in an EventLogger, a
 * PreferencesManager and five Iseo interactors. These are the Atlas-address one, the
 * key-validation one and three that create reset, read-events and programmer-events keys. get()
 * resolves all seven providers at call time and hands the values, with the held module, to the
 * static provide method. That method forwards them unchanged to the module's own provide method
 * and throws if the module returns null. The factory keeps no result, so each get() call repeats
 * the whole lookup.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_validation_step;

import com.calnolix.lockenkeyring.app.event_logger.EventLogger;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoCreateProgrammerEventsKeyInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoCreateReadEventsKeyInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoCreateResetKeyInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoGetAtlasAddressInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoKeyValidationInteractor;
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.validation_step.IseoRedKeyValidationStepPresenter;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IseoRedKeyValidationStepFragmentModule_ProvideIseoRedKeyValidationStepPresenterFactory implements Factory<IseoRedKeyValidationStepPresenter> {
  /**
   * Module whose provide method builds the presenter; this factory only gathers its arguments.
   */
  private final IseoRedKeyValidationStepFragmentModule module;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  /**
   * Each of the five interactor providers from here on is passed straight through, and their order
   * matches the argument order of the module method.
   */
  private final Provider<IseoGetAtlasAddressInteractor> getAtlasAddressInteractorProvider;

  private final Provider<IseoKeyValidationInteractor> keyValidationInteractorProvider;

  private final Provider<IseoCreateResetKeyInteractor> createResetKeyInteractorProvider;

  private final Provider<IseoCreateReadEventsKeyInteractor> createReadEventsKeyInteractorProvider;

  private final Provider<IseoCreateProgrammerEventsKeyInteractor> createProgrammerEventsKeyInteractorProvider;

  /**
   * Stores the module and seven providers without calling any of them, so no dependency is created
   * until get() runs.
   */
  public IseoRedKeyValidationStepFragmentModule_ProvideIseoRedKeyValidationStepPresenterFactory(
      IseoRedKeyValidationStepFragmentModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<IseoGetAtlasAddressInteractor> getAtlasAddressInteractorProvider,
      Provider<IseoKeyValidationInteractor> keyValidationInteractorProvider,
      Provider<IseoCreateResetKeyInteractor> createResetKeyInteractorProvider,
      Provider<IseoCreateReadEventsKeyInteractor> createReadEventsKeyInteractorProvider,
      Provider<IseoCreateProgrammerEventsKeyInteractor> createProgrammerEventsKeyInteractorProvider) {
    this.module = module;
    this.eventLoggerProvider = eventLoggerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.getAtlasAddressInteractorProvider = getAtlasAddressInteractorProvider;
    this.keyValidationInteractorProvider = keyValidationInteractorProvider;
    this.createResetKeyInteractorProvider = createResetKeyInteractorProvider;
    this.createReadEventsKeyInteractorProvider = createReadEventsKeyInteractorProvider;
    this.createProgrammerEventsKeyInteractorProvider = createProgrammerEventsKeyInteractorProvider;
  }

  @Override
  public IseoRedKeyValidationStepPresenter get() {
    // Java evaluates these arguments left to right, so the providers are asked in field order:
    // event logger, preferences, Atlas address, validation, reset, read events, programmer events.
    // If one provider throws, the later ones are never queried and no presenter is built.
    return provideIseoRedKeyValidationStepPresenter(module, eventLoggerProvider.get(), preferencesManagerProvider.get(), getAtlasAddressInteractorProvider.get(), keyValidationInteractorProvider.get(), createResetKeyInteractorProvider.get(), createReadEventsKeyInteractorProvider.get(), createProgrammerEventsKeyInteractorProvider.get());
  }

  /**
   * Static entry point that calls the constructor with the same eight arguments in the same order.
   */
  public static IseoRedKeyValidationStepFragmentModule_ProvideIseoRedKeyValidationStepPresenterFactory create(
      IseoRedKeyValidationStepFragmentModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<IseoGetAtlasAddressInteractor> getAtlasAddressInteractorProvider,
      Provider<IseoKeyValidationInteractor> keyValidationInteractorProvider,
      Provider<IseoCreateResetKeyInteractor> createResetKeyInteractorProvider,
      Provider<IseoCreateReadEventsKeyInteractor> createReadEventsKeyInteractorProvider,
      Provider<IseoCreateProgrammerEventsKeyInteractor> createProgrammerEventsKeyInteractorProvider) {
    return new IseoRedKeyValidationStepFragmentModule_ProvideIseoRedKeyValidationStepPresenterFactory(module, eventLoggerProvider, preferencesManagerProvider, getAtlasAddressInteractorProvider, keyValidationInteractorProvider, createResetKeyInteractorProvider, createReadEventsKeyInteractorProvider, createProgrammerEventsKeyInteractorProvider);
  }

  /**
   * Usable without a factory instance: a caller that already holds the seven dependencies can
   * build the presenter directly, with the same null check as get().
   */
  public static IseoRedKeyValidationStepPresenter provideIseoRedKeyValidationStepPresenter(
      IseoRedKeyValidationStepFragmentModule instance, EventLogger eventLogger,
      PreferencesManager preferencesManager,
      IseoGetAtlasAddressInteractor getAtlasAddressInteractor,
      IseoKeyValidationInteractor keyValidationInteractor,
      IseoCreateResetKeyInteractor createResetKeyInteractor,
      IseoCreateReadEventsKeyInteractor createReadEventsKeyInteractor,
      IseoCreateProgrammerEventsKeyInteractor createProgrammerEventsKeyInteractor) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // null presenter fails here rather than at a later use.
    return Preconditions.checkNotNullFromProvides(instance.provideIseoRedKeyValidationStepPresenter(eventLogger, preferencesManager, getAtlasAddressInteractor, keyValidationInteractor, createResetKeyInteractor, createReadEventsKeyInteractor, createProgrammerEventsKeyInteractor));
  }
}
