/*
 * Produces an AccessPointPlanningDetailPresenter for Dagger from an EventLogger and a
 * GetAccessPointPlanningDetailInteractor, handing both to the module's
 * provideAccessPointPlanningDetailPresenter method. The constructor and create only keep
 * references to the module and the two providers, so dependencies are looked up lazily, when get()
 * runs. Each get() call pulls values from both providers and calls the module again, and this
 * class holds no presenter between calls.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.access_point_planning_detail;

import com.calnolix.lockenkeyring.app.event_logger.EventLogger;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointPlanningDetailInteractor;
import com.calnolix.lockenkeyring.presentation.modules.access_point_planning_detail.AccessPointPlanningDetailPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccessPointPlanningDetailActivityModule_ProvideAccessPointPlanningDetailPresenterFactory
    implements Factory<AccessPointPlanningDetailPresenter> {
  private final AccessPointPlanningDetailActivityModule module;

  private final Provider<EventLogger> eventLoggerProvider;

  /**
   * Kept as a Provider rather than an instance, so the interactor is fetched only when a presenter
   * is actually requested.
   */
  private final Provider<GetAccessPointPlanningDetailInteractor>
      getAccessPointPlanningDetailInteractorProvider;

  public AccessPointPlanningDetailActivityModule_ProvideAccessPointPlanningDetailPresenterFactory(
      AccessPointPlanningDetailActivityModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<GetAccessPointPlanningDetailInteractor>
          getAccessPointPlanningDetailInteractorProvider) {
    this.module = module;
    this.eventLoggerProvider = eventLoggerProvider;
    this.getAccessPointPlanningDetailInteractorProvider =
        getAccessPointPlanningDetailInteractorProvider;
  }

  @Override
  public AccessPointPlanningDetailPresenter get() {
    // The event logger is fetched before the interactor. If either provider fails, the module
    // method is not reached.
    return provideAccessPointPlanningDetailPresenter(
        module, eventLoggerProvider.get(), getAccessPointPlanningDetailInteractorProvider.get());
  }

  public static AccessPointPlanningDetailActivityModule_ProvideAccessPointPlanningDetailPresenterFactory create(
      AccessPointPlanningDetailActivityModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<GetAccessPointPlanningDetailInteractor>
          getAccessPointPlanningDetailInteractorProvider) {
    return new AccessPointPlanningDetailActivityModule_ProvideAccessPointPlanningDetailPresenterFactory(
        module, eventLoggerProvider, getAccessPointPlanningDetailInteractorProvider);
  }

  /** Proxies {@link AccessPointPlanningDetailActivityModule#provideAccessPointPlanningDetailPresenter(com.calnolix.lockenkeyring.app.event_logger.EventLogger, com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointPlanningDetailInteractor)} */
  public static AccessPointPlanningDetailPresenter provideAccessPointPlanningDetailPresenter(
      AccessPointPlanningDetailActivityModule instance,
      EventLogger eventLogger,
      GetAccessPointPlanningDetailInteractor interactor) {
    // Wrapping the module call means a null presenter surfaces here as a NullPointerException
    // instead of later in the caller.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAccessPointPlanningDetailPresenter(eventLogger, interactor));
  }
}
