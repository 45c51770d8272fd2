/*
 * Produces a KeyringPresenter by fetching an EventLogger, a Navigator and a GetKeysInteractor from
 * their providers at get() time. It hands them to KeyringFragmentModule.provideKeyRingPresenter
 * through the static provideKeyRingPresenter, which rejects a null result. Because Dagger's
 * Factory extends Provider, an instance of this class can serve wherever a
 * Provider<KeyringPresenter> is expected, such as the adapter factory's constructor.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.keyring;

import com.calnolix.lockenkeyring.app.event_logger.EventLogger;
import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeysInteractor;
import com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KeyringFragmentModule_ProvideKeyRingPresenterFactory implements Factory<KeyringPresenter> {
  private final KeyringFragmentModule module;
  private final Provider<EventLogger> eventLoggerProvider;
  private final Provider<Navigator> navigatorProvider;
  private final Provider<GetKeysInteractor> getKeysInteractorProvider;

  public KeyringFragmentModule_ProvideKeyRingPresenterFactory(
      KeyringFragmentModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<GetKeysInteractor> getKeysInteractorProvider) {
    this.module = module;
    this.eventLoggerProvider = eventLoggerProvider;
    this.navigatorProvider = navigatorProvider;
    this.getKeysInteractorProvider = getKeysInteractorProvider;
  }

  @Override
  public KeyringPresenter get() {
    // Each call resolves all three providers and runs the module method again; no instance is kept
    // here.
    return provideKeyRingPresenter(module, eventLoggerProvider.get(), navigatorProvider.get(), getKeysInteractorProvider.get());
  }

  public static KeyringFragmentModule_ProvideKeyRingPresenterFactory create(
      KeyringFragmentModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<GetKeysInteractor> getKeysInteractorProvider) {
    return
        new KeyringFragmentModule_ProvideKeyRingPresenterFactory(
      module, eventLoggerProvider, navigatorProvider, getKeysInteractorProvider);
  }

  /**
   * Proxies {@link KeyringFragmentModule#provideKeyRingPresenter(EventLogger, Navigator, GetKeysInteractor)}.
   */
  public static KeyringPresenter provideKeyRingPresenter(
      KeyringFragmentModule instance,
      EventLogger eventLogger,
      Navigator navigator,
      GetKeysInteractor getKeysInteractor) {
    // Turns a null from the module method into a NullPointerException so callers never receive
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideKeyRingPresenter(eventLogger, navigator, getKeysInteractor));
  }
}
