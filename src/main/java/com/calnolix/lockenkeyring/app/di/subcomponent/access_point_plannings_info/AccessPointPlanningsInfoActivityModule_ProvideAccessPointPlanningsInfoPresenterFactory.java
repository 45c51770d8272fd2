/*
 * Creates an AccessPointPlanningsInfoPresenter for Dagger by resolving an EventLogger, a Navigator
 * and a GetAccessPointPlanningsInteractor and passing them to the module's
 * provideAccessPointPlanningsInfoPresenter method. The constructor and create only store the
 * module and the three providers, and lookups are deferred until get(). Every get() call repeats
 * the three lookups and the module call. Whether the presenter or its collaborators are shared
 * across calls depends on the providers and the module, not on this class.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.access_point_plannings_info;

import com.calnolix.lockenkeyring.app.event_logger.EventLogger;
import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointPlanningsInteractor;
import com.calnolix.lockenkeyring.presentation.modules.access_point_plannings_info.AccessPointPlanningsInfoPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccessPointPlanningsInfoActivityModule_ProvideAccessPointPlanningsInfoPresenterFactory
    implements Factory<AccessPointPlanningsInfoPresenter> {
  /**
   * The module whose provide method does the actual construction; the same instance is used for
   * every get() call.
   */
  private final AccessPointPlanningsInfoActivityModule module;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<GetAccessPointPlanningsInteractor>
      getAccessPointPlanningsInteractorProvider;

  public AccessPointPlanningsInfoActivityModule_ProvideAccessPointPlanningsInfoPresenterFactory(
      AccessPointPlanningsInfoActivityModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<GetAccessPointPlanningsInteractor> getAccessPointPlanningsInteractorProvider) {
    this.module = module;
    this.eventLoggerProvider = eventLoggerProvider;
    this.navigatorProvider = navigatorProvider;
    this.getAccessPointPlanningsInteractorProvider = getAccessPointPlanningsInteractorProvider;
  }

  @Override
  public AccessPointPlanningsInfoPresenter get() {
    // Arguments are resolved left to right: event logger, then navigator, then interactor. An
    // exception from any provider aborts the call before the module method runs.
    return provideAccessPointPlanningsInfoPresenter(
        module,
        eventLoggerProvider.get(),
        navigatorProvider.get(),
        getAccessPointPlanningsInteractorProvider.get());
  }

  public static AccessPointPlanningsInfoActivityModule_ProvideAccessPointPlanningsInfoPresenterFactory create(
      AccessPointPlanningsInfoActivityModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<GetAccessPointPlanningsInteractor> getAccessPointPlanningsInteractorProvider) {
    // create performs no lookups; it just wraps the same four references in a new factory.
    return new AccessPointPlanningsInfoActivityModule_ProvideAccessPointPlanningsInfoPresenterFactory(
        module,
        eventLoggerProvider,
        navigatorProvider,
        getAccessPointPlanningsInteractorProvider);
  }

  /** Proxies {@link AccessPointPlanningsInfoActivityModule#provideAccessPointPlanningsInfoPresenter(com.calnolix.lockenkeyring.app.event_logger.EventLogger, com.calnolix.lockenkeyring.app.navigator.Navigator, com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointPlanningsInteractor)} */
  public static AccessPointPlanningsInfoPresenter
      provideAccessPointPlanningsInfoPresenter(
          AccessPointPlanningsInfoActivityModule instance,
          EventLogger eventLogger,
          Navigator navigator,
          GetAccessPointPlanningsInteractor interactor) {
    // Lets a caller that already holds the three dependencies build the presenter without
    // providers, while still rejecting a null result with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAccessPointPlanningsInfoPresenter(eventLogger, navigator, interactor));
  }
}
