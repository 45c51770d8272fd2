/*
 * Builds a KeyDetailPresenter on demand by pulling an EventLogger, a Navigator, a
 * GetKeySuspensionMotivesInteractor, a SuspendKeyInteractor and a ReactivateKeyInteractor from
 * their providers and handing them to KeyDetailActivityModule.provideKeyDetailPresenter. The
 * constructor and create only store the module and providers, and nothing is resolved until get()
 * runs. get() then calls the static provideKeyDetailPresenter, which makes the module call and
 * rejects a null result, so get() never returns null.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.key_detail;

import com.calnolix.lockenkeyring.app.event_logger.EventLogger;
import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetKeySuspensionMotivesInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.ReactivateKeyInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.SuspendKeyInteractor;
import com.calnolix.lockenkeyring.presentation.modules.key_detail.KeyDetailPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KeyDetailActivityModule_ProvideKeyDetailPresenterFactory implements Factory<KeyDetailPresenter> {
  /**
   * The module whose provideKeyDetailPresenter does the actual construction; every get() call goes
   * through this same instance.
   */
  private final KeyDetailActivityModule module;
  private final Provider<EventLogger> eventLoggerProvider;
  private final Provider<Navigator> navigatorProvider;
  private final Provider<GetKeySuspensionMotivesInteractor> getKeySuspensionMotivesInteractorProvider;
  private final Provider<SuspendKeyInteractor> suspendKeyInteractorProvider;
  private final Provider<ReactivateKeyInteractor> reactivateKeyInteractorProvider;

  /**
   * Stores the module and the five providers as given, without null checks. A null here only
   * surfaces as a NullPointerException when get() first dereferences it.
   */
  public KeyDetailActivityModule_ProvideKeyDetailPresenterFactory(
    KeyDetailActivityModule module,
    Provider<EventLogger> eventLoggerProvider,
    Provider<Navigator> navigatorProvider,
    Provider<GetKeySuspensionMotivesInteractor> getKeySuspensionMotivesInteractorProvider,
    Provider<SuspendKeyInteractor> suspendKeyInteractorProvider,
    Provider<ReactivateKeyInteractor> reactivateKeyInteractorProvider) {
    this.module = module;
    this.eventLoggerProvider = eventLoggerProvider;
    this.navigatorProvider = navigatorProvider;
    this.getKeySuspensionMotivesInteractorProvider = getKeySuspensionMotivesInteractorProvider;
    this.suspendKeyInteractorProvider = suspendKeyInteractorProvider;
    this.reactivateKeyInteractorProvider = reactivateKeyInteractorProvider;
  }

  @Override
  public KeyDetailPresenter get() {
    // Each call asks every provider again, left to right in argument order, and calls the module
    // method anew. Whether callers receive one shared presenter or a fresh one therefore depends
    // on the providers and the module, not on this class.
    return provideKeyDetailPresenter(
        module,
        eventLoggerProvider.get(),
        navigatorProvider.get(),
        getKeySuspensionMotivesInteractorProvider.get(),
        suspendKeyInteractorProvider.get(),
        reactivateKeyInteractorProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same arguments in the same order.
   */
  public static KeyDetailActivityModule_ProvideKeyDetailPresenterFactory create(
      KeyDetailActivityModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<GetKeySuspensionMotivesInteractor> getKeySuspensionMotivesInteractorProvider,
      Provider<SuspendKeyInteractor> suspendKeyInteractorProvider,
      Provider<ReactivateKeyInteractor> reactivateKeyInteractorProvider) {
    return
        new KeyDetailActivityModule_ProvideKeyDetailPresenterFactory(
      module,
      eventLoggerProvider,
      navigatorProvider,
      getKeySuspensionMotivesInteractorProvider,
      suspendKeyInteractorProvider,
            reactivateKeyInteractorProvider);
  }

  /**
   * Proxies {@link KeyDetailActivityModule#provideKeyDetailPresenter(EventLogger, Navigator, GetKeySuspensionMotivesInteractor, SuspendKeyInteractor, ReactivateKeyInteractor)}.
   */
  public static KeyDetailPresenter provideKeyDetailPresenter(
      KeyDetailActivityModule instance,
      EventLogger eventLogger,
      Navigator navigator,
      GetKeySuspensionMotivesInteractor getKeySuspensionMotivesInteractor,
      SuspendKeyInteractor suspendKeyInteractor,
      ReactivateKeyInteractor reactivateKeyInteractor) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a missing presenter fails here rather than later in whatever consumes it.
    return Preconditions.checkNotNullFromProvides(instance.provideKeyDetailPresenter(
        eventLogger,
        navigator,
        getKeySuspensionMotivesInteractor,
        suspendKeyInteractor,
        reactivateKeyInteractor));
  }
}
