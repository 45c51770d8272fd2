/*
 * Supplies a KeyEventsPresenter by resolving an EventLogger and a GetKeyEventsInteractor from
 * their providers at get() time and passing them to
 * KeyEventsActivityModule.provideKeyEventsPresenter. Construction and create only store
 * references. The static provideKeyEventsPresenter makes the module call and does the null check,
 * and get() routes through it.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.key_events;

import com.calnolix.lockenkeyring.app.event_logger.EventLogger;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeyEventsInteractor;
import com.calnolix.lockenkeyring.presentation.modules.key_events.KeyEventsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KeyEventsActivityModule_ProvideKeyEventsPresenterFactory implements Factory<KeyEventsPresenter> {
  private final KeyEventsActivityModule module;
  private final Provider<EventLogger> eventLoggerProvider;
  private final Provider<GetKeyEventsInteractor> getKeyEventsInteractorProvider;

  /**
   * Keeps the module and both providers unchecked; nothing is resolved until get().
   */
  public KeyEventsActivityModule_ProvideKeyEventsPresenterFactory(
      KeyEventsActivityModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<GetKeyEventsInteractor> getKeyEventsInteractorProvider) {
    this.module = module;
    this.eventLoggerProvider = eventLoggerProvider;
    this.getKeyEventsInteractorProvider = getKeyEventsInteractorProvider;
  }

  @Override
  public KeyEventsPresenter get() {
    // Both providers are queried on every call, logger first, and the module method runs each
    // time, so no presenter is cached here.
    return provideKeyEventsPresenter(module, eventLoggerProvider.get(), getKeyEventsInteractorProvider.get());
  }

  public static KeyEventsActivityModule_ProvideKeyEventsPresenterFactory create(
      KeyEventsActivityModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<GetKeyEventsInteractor> getKeyEventsInteractorProvider) {
    return
        new KeyEventsActivityModule_ProvideKeyEventsPresenterFactory(
      module, eventLoggerProvider, getKeyEventsInteractorProvider);
  }

  /**
   * Proxies {@link KeyEventsActivityModule#provideKeyEventsPresenter(EventLogger, GetKeyEventsInteractor)}.
   */
  public static KeyEventsPresenter provideKeyEventsPresenter(
      KeyEventsActivityModule instance,
      EventLogger eventLogger,
      GetKeyEventsInteractor getKeyEventsInteractor) {
    // A null from the module method is turned into a NullPointerException here, so callers never
    // receive a null presenter.
    return Preconditions.checkNotNullFromProvides(instance.provideKeyEventsPresenter(eventLogger, getKeyEventsInteractor));
  }
}
