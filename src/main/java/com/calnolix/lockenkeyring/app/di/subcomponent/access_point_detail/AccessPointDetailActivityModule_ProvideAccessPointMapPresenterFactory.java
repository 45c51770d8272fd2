/*
 * Builds an AccessPointDetailPresenter for Dagger by fetching an EventLogger, a Navigator and a
 * GetAccessPointDetailInteractor from their providers and passing them to the module's
 * provideAccessPointMapPresenter method. The static create method and the constructor only store
 * the module and the three providers, and nothing is resolved until get() is called. Each get()
 * call resolves all three providers and calls the module method again, so this factory keeps no
 * instance of its own. Any reuse depends on how the providers are scoped. A null result from the
 * module is rejected before it is returned.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.access_point_detail;

import com.calnolix.lockenkeyring.app.event_logger.EventLogger;
import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointDetailInteractor;
import com.calnolix.lockenkeyring.presentation.modules.access_point_detail.AccessPointDetailPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccessPointDetailActivityModule_ProvideAccessPointMapPresenterFactory implements Factory<AccessPointDetailPresenter> {
  private final AccessPointDetailActivityModule module;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<GetAccessPointDetailInteractor> getAccessPointDetailInteractorProvider;

  public AccessPointDetailActivityModule_ProvideAccessPointMapPresenterFactory(
      AccessPointDetailActivityModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<GetAccessPointDetailInteractor> getAccessPointDetailInteractorProvider) {
    this.module = module;
    this.eventLoggerProvider = eventLoggerProvider;
    this.navigatorProvider = navigatorProvider;
    this.getAccessPointDetailInteractorProvider = getAccessPointDetailInteractorProvider;
  }

  @Override
  public AccessPointDetailPresenter get() {
    // The providers are read in parameter order: event logger, then navigator, then interactor. If
    // a provider throws, the call stops before the module method runs.
    return provideAccessPointMapPresenter(
        module,
        eventLoggerProvider.get(),
        navigatorProvider.get(),
        getAccessPointDetailInteractorProvider.get());
  }

  public static AccessPointDetailActivityModule_ProvideAccessPointMapPresenterFactory create(
      AccessPointDetailActivityModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<GetAccessPointDetailInteractor> getAccessPointDetailInteractorProvider) {
    return new AccessPointDetailActivityModule_ProvideAccessPointMapPresenterFactory(
        module, eventLoggerProvider, navigatorProvider, getAccessPointDetailInteractorProvider);
  }

  /** Proxies {@link AccessPointDetailActivityModule#provideAccessPointMapPresenter(com.calnolix.lockenkeyring.app.event_logger.EventLogger, com.calnolix.lockenkeyring.app.navigator.Navigator, com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointDetailInteractor)} */
  public static AccessPointDetailPresenter provideAccessPointMapPresenter(
      AccessPointDetailActivityModule instance,
      EventLogger eventLogger,
      Navigator navigator,
      GetAccessPointDetailInteractor interactor) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers of this static method never receive null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAccessPointMapPresenter(eventLogger, navigator, interactor));
  }
}
