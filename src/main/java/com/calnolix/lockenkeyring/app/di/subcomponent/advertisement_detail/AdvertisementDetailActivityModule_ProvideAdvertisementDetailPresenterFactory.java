/*
 * Supplies an AdvertisementDetailPresenter by resolving a PreferencesManager and a
 * DeleteAdvertisementInteractor from their providers and passing both to the module's
 * provideAdvertisementDetailPresenter method. The providers are stored at construction and
 * resolved only inside get(), once per call. The resulting presenter is not cached here.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.advertisement_detail;

import com.calnolix.lockenkeyring.domain.interactor.impl.DeleteAdvertisementInteractor;
import com.calnolix.lockenkeyring.presentation.modules.advertisement_detail.AdvertisementDetailPresenter;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdvertisementDetailActivityModule_ProvideAdvertisementDetailPresenterFactory implements Factory<AdvertisementDetailPresenter> {
  private final AdvertisementDetailActivityModule module;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<DeleteAdvertisementInteractor> deleteAdvertisementInteractorProvider;

  public AdvertisementDetailActivityModule_ProvideAdvertisementDetailPresenterFactory(
      AdvertisementDetailActivityModule module,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<DeleteAdvertisementInteractor> deleteAdvertisementInteractorProvider) {
    this.module = module;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.deleteAdvertisementInteractorProvider = deleteAdvertisementInteractorProvider;
  }

  @Override
  public AdvertisementDetailPresenter get() {
    // The preferences manager is fetched before the delete interactor because Java evaluates
    // arguments left to right, and both are resolved again on every call.
    return provideAdvertisementDetailPresenter(
        module, preferencesManagerProvider.get(), deleteAdvertisementInteractorProvider.get());
  }

  /**
   * Only forwards its arguments to the constructor, in the same order and without null checks.
   */
  public static AdvertisementDetailActivityModule_ProvideAdvertisementDetailPresenterFactory
      create(
          AdvertisementDetailActivityModule module,
          Provider<PreferencesManager> preferencesManagerProvider,
          Provider<DeleteAdvertisementInteractor> deleteAdvertisementInteractorProvider) {
    return new AdvertisementDetailActivityModule_ProvideAdvertisementDetailPresenterFactory(
        module, preferencesManagerProvider, deleteAdvertisementInteractorProvider);
  }

  /**
   * Proxies {@link AdvertisementDetailActivityModule#provideAdvertisementDetailPresenter(PreferencesManager, DeleteAdvertisementInteractor)}.
   */
  public static AdvertisementDetailPresenter provideAdvertisementDetailPresenter(
      AdvertisementDetailActivityModule instance,
      PreferencesManager preferencesManager,
      DeleteAdvertisementInteractor deleteAdvertisementInteractor) {
    // A null returned by the module method becomes a NullPointerException here, so a null
    // presenter never reaches the caller.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAdvertisementDetailPresenter(
            preferencesManager, deleteAdvertisementInteractor));
  }
}
