/*
 * Wires a KeyringFragment's presenter and adapter. injectMembers fetches one KeyringPresenter and
 * one KeyringAdapter from the stored providers and assigns each through its own static setter. The
 * two providers are separate, so each call to injectMembers makes two get calls.
 */
package com.calnolix.lockenkeyring.presentation.modules.keyring;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KeyringFragment_MembersInjector implements MembersInjector<KeyringFragment> {

    private final Provider<KeyringPresenter> keyringPresenterProvider;
    private final Provider<KeyringAdapter> keyringAdapterProvider;

    public KeyringFragment_MembersInjector(Provider<KeyringPresenter> keyringPresenterProvider, Provider<KeyringAdapter> keyringAdapterProvider) {
        this.keyringPresenterProvider = keyringPresenterProvider;
        this.keyringAdapterProvider = keyringAdapterProvider;
    }

    public static MembersInjector<KeyringFragment> create(Provider<KeyringPresenter> keyringPresenterProvider, Provider<KeyringAdapter> keyringAdapterProvider) {
        return new KeyringFragment_MembersInjector(keyringPresenterProvider, keyringAdapterProvider);
    }

    @Override
    public void injectMembers(KeyringFragment instance) {
        // The presenter is set before the adapter, so if the presenter provider throws, the
        // adapter field is left unset.
        injectKeyringPresenter(instance, keyringPresenterProvider.get());
        injectKeyringAdapter(instance, keyringAdapterProvider.get());
    }

    public static void injectKeyringPresenter(KeyringFragment instance, KeyringPresenter keyringPresenter) {
        instance.keyringPresenter = keyringPresenter;
    }

    public static void injectKeyringAdapter(KeyringFragment instance, KeyringAdapter keyringAdapter) {
        instance.keyringAdapter = keyringAdapter;
    }
}
