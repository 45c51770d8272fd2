/*
 * Builds an AccessPointsPresenter for Dagger from four dependencies (an EventLogger, a Navigator,
 * a GetAccessPointsInteractor and a FilterAccessPointsInteractor) by passing them to the module's
 * provideAccessPointsPresenter method. Construction, directly or through create, only records the
 * module and the four providers, and nothing is resolved yet. On each get(), all four providers
 * are queried in turn and the module is asked for a presenter. There is no caching here, so any
 * sharing of instances rests on the providers' and module's own scoping. A null presenter is
 * rejected at the end of the call.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.access_points;

import com.calnolix.lockenkeyring.app.event_logger.EventLogger;
import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.domain.interactor.impl.FilterAccessPointsInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointsInteractor;
import com.calnolix.lockenkeyring.presentation.modules.access_points.AccessPointsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccessPointsFragmentModule_ProvideAccessPointsPresenterFactory implements Factory<AccessPointsPresenter> {
  private final AccessPointsFragmentModule module;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * The presenter receives two distinct interactors, this one and the filter interactor below, and
   * both must be bound for get() to succeed.
   */
  private final Provider<GetAccessPointsInteractor> getAccessPointsInteractorProvider;

  private final Provider<FilterAccessPointsInteractor> filterAccessPointsInteractorProvider;

  public AccessPointsFragmentModule_ProvideAccessPointsPresenterFactory(
      AccessPointsFragmentModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<GetAccessPointsInteractor> getAccessPointsInteractorProvider,
      Provider<FilterAccessPointsInteractor> filterAccessPointsInteractorProvider) {
    this.module = module;
    this.eventLoggerProvider = eventLoggerProvider;
    this.navigatorProvider = navigatorProvider;
    this.getAccessPointsInteractorProvider = getAccessPointsInteractorProvider;
    this.filterAccessPointsInteractorProvider = filterAccessPointsInteractorProvider;
  }

  @Override
  public AccessPointsPresenter get() {
    // Lookups run in parameter order: logger, navigator, get interactor, then filter interactor.
    // If one throws, later providers are not queried and no presenter is built.
    return provideAccessPointsPresenter(
        module,
        eventLoggerProvider.get(),
        navigatorProvider.get(),
        getAccessPointsInteractorProvider.get(),
        filterAccessPointsInteractorProvider.get());
  }

  public static AccessPointsFragmentModule_ProvideAccessPointsPresenterFactory create(
      AccessPointsFragmentModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<GetAccessPointsInteractor> getAccessPointsInteractorProvider,
      Provider<FilterAccessPointsInteractor> filterAccessPointsInteractorProvider) {
    return new AccessPointsFragmentModule_ProvideAccessPointsPresenterFactory(
        module,
        eventLoggerProvider,
        navigatorProvider,
        getAccessPointsInteractorProvider,
        filterAccessPointsInteractorProvider);
  }

  /** Proxies {@link AccessPointsFragmentModule#provideAccessPointsPresenter(com.calnolix.lockenkeyring.app.event_logger.EventLogger, com.calnolix.lockenkeyring.app.navigator.Navigator, com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointsInteractor, com.calnolix.lockenkeyring.domain.interactor.impl.FilterAccessPointsInteractor)} */
  public static AccessPointsPresenter provideAccessPointsPresenter(
      AccessPointsFragmentModule instance,
      EventLogger eventLogger,
      Navigator navigator,
      GetAccessPointsInteractor getAccessPointsInteractor,
      FilterAccessPointsInteractor filterAccessPointsInteractor) {
    // checkNotNullFromProvides throws a NullPointerException on a null module result, so this
    // static method gives the same non-null result as get().
    return Preconditions.checkNotNullFromProvides(
        instance.provideAccessPointsPresenter(
            eventLogger, navigator, getAccessPointsInteractor, filterAccessPointsInteractor));
  }
}
