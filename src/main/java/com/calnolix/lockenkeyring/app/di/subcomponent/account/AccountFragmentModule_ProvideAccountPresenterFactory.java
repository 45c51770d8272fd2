/*
 * Builds an AccountPresenter by pulling one value from each of seven dependency providers and
 * handing them, together with the AccountFragmentModule instance, to the module's own
 * provideAccountPresenter method. The constructor and the static create method only store the
 * providers; nothing is resolved until get() is called. get() delegates to the static
 * provideAccountPresenter helper, which rejects a null result from the module method. The factory
 * keeps no presenter between calls, so every get() call reaches the module method again.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.account;

import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.domain.interactor.impl.DeleteUserInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetApplicationTokenInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetProfileInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.UpdateProfileInteractor;
import com.calnolix.lockenkeyring.presentation.modules.account.AccountPresenter;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountFragmentModule_ProvideAccountPresenterFactory implements Factory<AccountPresenter> {
  /**
   * The module whose provideAccountPresenter method decides how the presenter is built; this class
   * only supplies its arguments.
   */
  private final AccountFragmentModule module;

  /**
   * Each provider field is read lazily: nothing is fetched from it until get() runs, so
   * constructing the factory does not construct the navigator, interactors or managers.
   */
  private final Provider<Navigator> navigatorProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<GetProfileInteractor> getProfileInteractorProvider;

  private final Provider<UpdateProfileInteractor> updateProfileInteractorProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<GetApplicationTokenInteractor> getApplicationTokenInteractorProvider;

  private final Provider<DeleteUserInteractor> deleteUserInteractorProvider;

  public AccountFragmentModule_ProvideAccountPresenterFactory(AccountFragmentModule module,
      Provider<Navigator> navigatorProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<GetProfileInteractor> getProfileInteractorProvider,
      Provider<UpdateProfileInteractor> updateProfileInteractorProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<GetApplicationTokenInteractor> getApplicationTokenInteractorProvider,
      Provider<DeleteUserInteractor> deleteUserInteractorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.getProfileInteractorProvider = getProfileInteractorProvider;
    this.updateProfileInteractorProvider = updateProfileInteractorProvider;
    this.authManagerProvider = authManagerProvider;
    this.getApplicationTokenInteractorProvider = getApplicationTokenInteractorProvider;
    this.deleteUserInteractorProvider = deleteUserInteractorProvider;
  }

  @Override
  public AccountPresenter get() {
    // Java evaluates arguments left to right, so the providers are asked in field order, from the
    // navigator through the delete-user interactor. All seven values exist before the module
    // method is entered, and an exception from any provider aborts the call before the module is
    // touched.
    return
        provideAccountPresenter(
            module,
            navigatorProvider.get(),
            preferencesManagerProvider.get(),
            getProfileInteractorProvider.get(),
            updateProfileInteractorProvider.get(),
            authManagerProvider.get(),
            getApplicationTokenInteractorProvider.get(),
            deleteUserInteractorProvider.get());
  }

  /**
   * Only forwards its arguments to the constructor and checks none of them for null. A null module
   * or provider therefore surfaces later, as a NullPointerException inside get().
   */
  public static AccountFragmentModule_ProvideAccountPresenterFactory create(AccountFragmentModule module,
      Provider<Navigator> navigatorProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<GetProfileInteractor> getProfileInteractorProvider,
      Provider<UpdateProfileInteractor> updateProfileInteractorProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<GetApplicationTokenInteractor> getApplicationTokenInteractorProvider,
      Provider<DeleteUserInteractor> deleteUserInteractorProvider) {
    return new AccountFragmentModule_ProvideAccountPresenterFactory(
        module, 
        navigatorProvider, 
        preferencesManagerProvider, 
        getProfileInteractorProvider, 
        updateProfileInteractorProvider, 
        authManagerProvider, 
        getApplicationTokenInteractorProvider, 
        deleteUserInteractorProvider);
  }

  /**
   * Proxies {@link AccountFragmentModule#provideAccountPresenter(Navigator, PreferencesManager, GetProfileInteractor, UpdateProfileInteractor, AuthManager, GetApplicationTokenInteractor, DeleteUserInteractor)}.
   */
  public static AccountPresenter provideAccountPresenter(AccountFragmentModule instance,
      Navigator navigator, PreferencesManager preferencesManager,
      GetProfileInteractor getProfileInteractor,
      UpdateProfileInteractor updateProfileInteractor, AuthManager authManager,
      GetApplicationTokenInteractor getApplicationTokenInteractor,
      DeleteUserInteractor deleteUserInteractor) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so callers of get() never receive a null presenter.
    return Preconditions.checkNotNullFromProvides(
        instance.provideAccountPresenter(
            navigator,
            preferencesManager,
            getProfileInteractor,
            updateProfileInteractor,
            authManager,
            getApplicationTokenInteractor,
            deleteUserInteractor));
  }
}
