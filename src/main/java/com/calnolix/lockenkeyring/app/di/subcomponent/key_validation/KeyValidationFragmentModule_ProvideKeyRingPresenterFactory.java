/*
 * Assembles a KeyValidationPresenter from eight dependencies: an EventLogger, a Navigator, a
 * PreferencesManager, and instances of IseoGetAtlasAddressInteractor, IseoKeyValidationInteractor,
 * AcceptPrivacyPolicyInteractor, IsLatestPrivacyPolicyAcceptedInteractor and
 * SendUserLocationInteractor. Each dependency comes from its own provider and is resolved only
 * when get() runs. get() passes them, with the stored module, to the static
 * provideKeyRingPresenter, which calls KeyValidationFragmentModule.provideKeyRingPresenter and
 * rejects a null result. The constructor and create just store the module and providers, in the
 * same parameter order that get() uses.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.key_validation;

import com.calnolix.lockenkeyring.app.event_logger.EventLogger;
import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.domain.interactor.impl.AcceptPrivacyPolicyInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IsLatestPrivacyPolicyAcceptedInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoGetAtlasAddressInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoKeyValidationInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.SendUserLocationInteractor;
import com.calnolix.lockenkeyring.presentation.modules.key_validation.KeyValidationPresenter;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KeyValidationFragmentModule_ProvideKeyRingPresenterFactory implements Factory<KeyValidationPresenter> {
  /**
   * The module whose provideKeyRingPresenter builds the KeyValidationPresenter; the same instance
   * is used on every get() call.
   */
  private final KeyValidationFragmentModule module;
  private final Provider<EventLogger> eventLoggerProvider;
  private final Provider<Navigator> navigatorProvider;
  private final Provider<PreferencesManager> preferencesManagerProvider;
  /**
   * The static method receives this provider's value under the name getIseoAtlasAddressInteractor.
   * Field and parameter names also differ for the key validation interactor, but values are
   * matched by position and type, not by name.
   */
  private final Provider<IseoGetAtlasAddressInteractor> getAtlasAddressInteractorProvider;
  private final Provider<IseoKeyValidationInteractor> keyValidationInteractorProvider;
  private final Provider<AcceptPrivacyPolicyInteractor> acceptPrivacyPolicyInteractorProvider;
  private final Provider<IsLatestPrivacyPolicyAcceptedInteractor> isLatestPrivacyPolicyAcceptedInteractorProvider;


  /**
   * Resolved last in get(), matching its position as the final parameter of the module method.
   */
  private final Provider<SendUserLocationInteractor> sendUserLocationInteractorProvider;

  /**
   * Takes nine arguments, the module plus eight providers, and stores them without validating or
   * resolving them, so a wrongly bound provider shows up only at the first get().
   */
  public KeyValidationFragmentModule_ProvideKeyRingPresenterFactory(
      KeyValidationFragmentModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<IseoGetAtlasAddressInteractor> getAtlasAddressInteractorProvider,
      Provider<IseoKeyValidationInteractor> keyValidationInteractorProvider,
      Provider<AcceptPrivacyPolicyInteractor> acceptPrivacyPolicyInteractorProvider,
      Provider<IsLatestPrivacyPolicyAcceptedInteractor> isLatestPrivacyPolicyAcceptedInteractorProvider,
      Provider<SendUserLocationInteractor> sendUserLocationInteractorProvider) {
    this.module = module;
    this.eventLoggerProvider = eventLoggerProvider;
    this.navigatorProvider = navigatorProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.getAtlasAddressInteractorProvider = getAtlasAddressInteractorProvider;
    this.keyValidationInteractorProvider = keyValidationInteractorProvider;
    this.acceptPrivacyPolicyInteractorProvider = acceptPrivacyPolicyInteractorProvider;
    this.isLatestPrivacyPolicyAcceptedInteractorProvider = isLatestPrivacyPolicyAcceptedInteractorProvider;
    this.sendUserLocationInteractorProvider = sendUserLocationInteractorProvider;
  }

  @Override
  public KeyValidationPresenter get() {
    // Evaluates the eight providers left to right, so any side effects of resolving them happen in
    // argument order, and an exception in one stops the rest from being resolved. The module
    // method then runs on every call, giving a new presenter unless the module itself reuses one.
    return provideKeyRingPresenter(
        module,
        eventLoggerProvider.get(),
        navigatorProvider.get(),
        preferencesManagerProvider.get(),
        getAtlasAddressInteractorProvider.get(),
        keyValidationInteractorProvider.get(),
        acceptPrivacyPolicyInteractorProvider.get(),
        isLatestPrivacyPolicyAcceptedInteractorProvider.get(),
        sendUserLocationInteractorProvider.get());
  }

  /**
   * Static counterpart of the constructor, with identical arguments in identical order.
   */
  public static KeyValidationFragmentModule_ProvideKeyRingPresenterFactory create(
      KeyValidationFragmentModule module,
      Provider<EventLogger> eventLoggerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<IseoGetAtlasAddressInteractor> getAtlasAddressInteractorProvider,
      Provider<IseoKeyValidationInteractor> keyValidationInteractorProvider,
      Provider<AcceptPrivacyPolicyInteractor> acceptPrivacyPolicyInteractorProvider,
      Provider<IsLatestPrivacyPolicyAcceptedInteractor> isLatestPrivacyPolicyAcceptedInteractorProvider,
      Provider<SendUserLocationInteractor> sendUserLocationInteractorProvider) {
    return
        new KeyValidationFragmentModule_ProvideKeyRingPresenterFactory(
      module,
      eventLoggerProvider,
      navigatorProvider, preferencesManagerProvider, getAtlasAddressInteractorProvider,
      keyValidationInteractorProvider,
      acceptPrivacyPolicyInteractorProvider,
            isLatestPrivacyPolicyAcceptedInteractorProvider,
            sendUserLocationInteractorProvider);
  }

  /**
   * Proxies {@link KeyValidationFragmentModule#provideKeyRingPresenter(EventLogger, Navigator, PreferencesManager, IseoGetAtlasAddressInteractor, IseoKeyValidationInteractor, AcceptPrivacyPolicyInteractor, IsLatestPrivacyPolicyAcceptedInteractor, SendUserLocationInteractor)}.
   */
  public static KeyValidationPresenter provideKeyRingPresenter(
      KeyValidationFragmentModule instance,
      EventLogger eventLogger,
      Navigator navigator,
      PreferencesManager preferencesManager,
      IseoGetAtlasAddressInteractor getIseoAtlasAddressInteractor,
      IseoKeyValidationInteractor iseoKeyValidationInteractor,
      AcceptPrivacyPolicyInteractor acceptPrivacyPolicyInteractor,
      IsLatestPrivacyPolicyAcceptedInteractor isLatestPrivacyPolicyAcceptedInteractor,
      SendUserLocationInteractor sendUserLocationInteractor) {
    // Wraps the module call so that a null result raises a NullPointerException instead of
    // reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideKeyRingPresenter(
        eventLogger,
        navigator,
        preferencesManager,
        getIseoAtlasAddressInteractor,
        iseoKeyValidationInteractor,
        acceptPrivacyPolicyInteractor,
        isLatestPrivacyPolicyAcceptedInteractor,
        sendUserLocationInteractor));
  }
}
