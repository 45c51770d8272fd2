/*
 * Produces the missions presenter for Dagger by delegating to the missions module. The module and
 * seven providers (an event logger, preferences and five mission interactors) are stored when the
 * factory is made, and the providers are left untouched until get(). get() resolves all seven and
 * hands them to the static proxy. The proxy invokes the module and refuses a null result. Because
 * the proxy is static and public, a caller holding the seven instances can build the presenter
 * directly.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.missions;

import com.calnolix.lockenkeyring.app.event_logger.EventLogger;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoFinalizeMissionInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoGetAtlasAddressInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoKeyValidationInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoSendMissionInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoSendMissionSuccessAckInteractor;
import com.calnolix.lockenkeyring.presentation.modules.missions.MissionsPresenter;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MissionsActivityModule_ProvideMissionsPresenterFactory implements Factory<MissionsPresenter> {
  /**
   * Target of provideMissionsPresenter; it needs an instance because that method is not static,
   * and a null module fails when get() runs.
   */
  private final MissionsActivityModule module;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  /**
   * The five interactor providers reach the module in the order they are declared here: atlas
   * address, send mission, finalize mission, success ack, then key validation.
   */
  private final Provider<IseoGetAtlasAddressInteractor> getAtlasAddressInteractorProvider;

  private final Provider<IseoSendMissionInteractor> sendMissionInteractorProvider;

  private final Provider<IseoFinalizeMissionInteractor> finalizeMissionInteractorProvider;

  private final Provider<IseoSendMissionSuccessAckInteractor> sendMissionSuccessAckInteractorProvider;

  private final Provider<IseoKeyValidationInteractor> keyValidationInteractorProvider;

  /**
   * Stores each provider unchanged; no interactor or logger is created at this point.
   */
  public MissionsActivityModule_ProvideMissionsPresenterFactory(MissionsActivityModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<IseoGetAtlasAddressInteractor> getAtlasAddressInteractorProvider,
      Provider<IseoSendMissionInteractor> sendMissionInteractorProvider,
      Provider<IseoFinalizeMissionInteractor> finalizeMissionInteractorProvider,
      Provider<IseoSendMissionSuccessAckInteractor> sendMissionSuccessAckInteractorProvider,
      Provider<IseoKeyValidationInteractor> keyValidationInteractorProvider) {
    this.module = module;
    this.eventLoggerProvider = eventLoggerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.getAtlasAddressInteractorProvider = getAtlasAddressInteractorProvider;
    this.sendMissionInteractorProvider = sendMissionInteractorProvider;
    this.finalizeMissionInteractorProvider = finalizeMissionInteractorProvider;
    this.sendMissionSuccessAckInteractorProvider = sendMissionSuccessAckInteractorProvider;
    this.keyValidationInteractorProvider = keyValidationInteractorProvider;
  }

  @Override
  public MissionsPresenter get() {
    // Arguments are evaluated left to right, so the event logger is fetched first and the
    // key-validation interactor last. If a provider throws partway, the ones after it are not
    // called and the module method is skipped. The full set is fetched again on each call, so
    // sharing between presenters is decided by the providers themselves.
    return provideMissionsPresenter(module, eventLoggerProvider.get(), preferencesManagerProvider.get(), getAtlasAddressInteractorProvider.get(), sendMissionInteractorProvider.get(), finalizeMissionInteractorProvider.get(), sendMissionSuccessAckInteractorProvider.get(), keyValidationInteractorProvider.get());
  }

  /**
   * Static factory method that just forwards its arguments to the constructor.
   */
  public static MissionsActivityModule_ProvideMissionsPresenterFactory create(MissionsActivityModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<IseoGetAtlasAddressInteractor> getAtlasAddressInteractorProvider,
      Provider<IseoSendMissionInteractor> sendMissionInteractorProvider,
      Provider<IseoFinalizeMissionInteractor> finalizeMissionInteractorProvider,
      Provider<IseoSendMissionSuccessAckInteractor> sendMissionSuccessAckInteractorProvider,
      Provider<IseoKeyValidationInteractor> keyValidationInteractorProvider) {
    return new MissionsActivityModule_ProvideMissionsPresenterFactory(module, eventLoggerProvider, preferencesManagerProvider, getAtlasAddressInteractorProvider, sendMissionInteractorProvider, finalizeMissionInteractorProvider, sendMissionSuccessAckInteractorProvider, keyValidationInteractorProvider);
  }

  /** Proxies {@link MissionsActivityModule#provideMissionsPresenter(EventLogger,PreferencesManager,IseoGetAtlasAddressInteractor,IseoSendMissionInteractor,IseoFinalizeMissionInteractor,IseoSendMissionSuccessAckInteractor,IseoKeyValidationInteractor)}. */
  public static MissionsPresenter provideMissionsPresenter(MissionsActivityModule instance,
      EventLogger eventLogger, PreferencesManager preferencesManager,
      IseoGetAtlasAddressInteractor getAtlasAddressInteractor,
      IseoSendMissionInteractor sendMissionInteractor,
      IseoFinalizeMissionInteractor finalizeMissionInteractor,
      IseoSendMissionSuccessAckInteractor sendMissionSuccessAckInteractor,
      IseoKeyValidationInteractor keyValidationInteractor) {
    // The module result goes through checkNotNullFromProvides, which throws a NullPointerException
    // for null. A misbehaving module is therefore caught at the point of creation.
    return Preconditions.checkNotNullFromProvides(instance.provideMissionsPresenter(eventLogger, preferencesManager, getAtlasAddressInteractor, sendMissionInteractor, finalizeMissionInteractor, sendMissionSuccessAckInteractor, keyValidationInteractor));
  }
}
