/*
 * Supplies an AdvertisementsPresenter by resolving a navigator, a preferences manager and three
 * advertisement interactors (fetching, deleting and marking as read) from their providers. These
 * are forwarded with the module to its provideAdvertisementDetailPresenter method. The constructor
 * and create only store the providers, which are read inside get() once per call. The static
 * helper wraps the module call in a null check, and because the factory keeps no presenter between
 * calls, each get() call reaches the module method.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.advertisements;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.domain.interactor.impl.DeleteAdvertisementInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAdvertisementsInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.MarkAdvertisementAsReadInteractor;
import com.calnolix.lockenkeyring.presentation.modules.advertisements.AdvertisementsPresenter;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdvertisementsActivityModule_ProvideAdvertisementDetailPresenterFactory implements Factory<AdvertisementsPresenter> {
  /**
   * The module whose method actually constructs the presenter; it is dereferenced on every get()
   * call and must be non-null by then.
   */
  private final AdvertisementsActivityModule module;

  /**
   * None of the five provider fields is read before get(), so creating the factory does not
   * construct the navigator or any interactor.
   */
  private final Provider<Navigator> navigatorProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<GetAdvertisementsInteractor> getAdvertisementsInteractorProvider;

  private final Provider<DeleteAdvertisementInteractor> deleteAdvertisementInteractorProvider;

  /**
   * Provider for the interactor that marks an advertisement as read; its value is the last
   * argument the module method receives.
   */
  private final Provider<MarkAdvertisementAsReadInteractor>
      markAdvertisementAsReadInteractorProvider;

  public AdvertisementsActivityModule_ProvideAdvertisementDetailPresenterFactory(
      AdvertisementsActivityModule module,
      Provider<Navigator> navigatorProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<GetAdvertisementsInteractor> getAdvertisementsInteractorProvider,
      Provider<DeleteAdvertisementInteractor> deleteAdvertisementInteractorProvider,
      Provider<MarkAdvertisementAsReadInteractor> markAdvertisementAsReadInteractorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.getAdvertisementsInteractorProvider = getAdvertisementsInteractorProvider;
    this.deleteAdvertisementInteractorProvider = deleteAdvertisementInteractorProvider;
    this.markAdvertisementAsReadInteractorProvider = markAdvertisementAsReadInteractorProvider;
  }

  @Override
  public AdvertisementsPresenter get() {
    // Arguments are evaluated left to right, so the navigator is obtained first and the
    // mark-as-read interactor last. If any provider throws, the module method is never called.
    return
        provideAdvertisementDetailPresenter(
            module,
            navigatorProvider.get(),
            preferencesManagerProvider.get(),
            getAdvertisementsInteractorProvider.get(),
            deleteAdvertisementInteractorProvider.get(),
            markAdvertisementAsReadInteractorProvider.get());
  }

  /**
   * Forwards its six arguments to the constructor unchanged and without null checks.
   */
  public static AdvertisementsActivityModule_ProvideAdvertisementDetailPresenterFactory create(AdvertisementsActivityModule module,
      Provider<Navigator> navigatorProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<GetAdvertisementsInteractor> getAdvertisementsInteractorProvider,
      Provider<DeleteAdvertisementInteractor> deleteAdvertisementInteractorProvider,
      Provider<MarkAdvertisementAsReadInteractor> markAdvertisementAsReadInteractorProvider) {
    return new AdvertisementsActivityModule_ProvideAdvertisementDetailPresenterFactory(
        module,
        navigatorProvider,
        preferencesManagerProvider,
        getAdvertisementsInteractorProvider,
        deleteAdvertisementInteractorProvider,
        markAdvertisementAsReadInteractorProvider);
  }

  /**
   * Proxies {@link AdvertisementsActivityModule#provideAdvertisementDetailPresenter(Navigator, PreferencesManager, GetAdvertisementsInteractor, DeleteAdvertisementInteractor, MarkAdvertisementAsReadInteractor)}.
   */
  public static AdvertisementsPresenter provideAdvertisementDetailPresenter(
      AdvertisementsActivityModule instance,
      Navigator navigator,
      PreferencesManager preferencesManager,
      GetAdvertisementsInteractor getAdvertisementsInteractor,
      DeleteAdvertisementInteractor deleteAdvertisementInteractor,
      MarkAdvertisementAsReadInteractor markAdvertisementAsReadInteractor) {
    // Throws a NullPointerException when the module method returns null, so get() never hands out
    // a null presenter.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAdvertisementDetailPresenter(
            navigator,
            preferencesManager,
            getAdvertisementsInteractor,
            deleteAdvertisementInteractor,
            markAdvertisementAsReadInteractor));
  }
}
