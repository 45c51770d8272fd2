/*
 * Holds a provider of AccountPresenter and, on each injectMembers call, stores one value from it
 * in an AccountFragment's accountPresenter field.
 */
package com.calnolix.lockenkeyring.presentation.modules.account;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountFragment_MembersInjector implements MembersInjector<AccountFragment> {

    private final Provider<AccountPresenter> accountPresenterProvider;

    public AccountFragment_MembersInjector(Provider<AccountPresenter> accountPresenterProvider) {
        this.accountPresenterProvider = accountPresenterProvider;
    }

    public static MembersInjector<AccountFragment> create(
            Provider<AccountPresenter> accountPresenterProvider) {
        return new AccountFragment_MembersInjector(accountPresenterProvider);
    }

    @Override
    public void injectMembers(AccountFragment instance) {
        // The provider is asked anew on each call, so injecting the same fragment twice replaces
        // the first presenter with whatever the second get() returns.
        injectAccountPresenter(instance, accountPresenterProvider.get());
    }

    public static void injectAccountPresenter(
            AccountFragment accountFragment,
            AccountPresenter accountPresenter) {
        accountFragment.accountPresenter = accountPresenter;
    }
}
