/*
 * Sets the presenter field of a KeyValidationFragment. On every call, injectMembers asks the
 * stored provider for a KeyValidationPresenter and hands it to the static setter, which assigns
 * the field directly.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_validation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KeyValidationFragment_MembersInjector implements MembersInjector<KeyValidationFragment> {

    private final Provider<KeyValidationPresenter> keyValidationPresenterProvider;

    public KeyValidationFragment_MembersInjector(Provider<KeyValidationPresenter> keyValidationPresenterProvider) {
        this.keyValidationPresenterProvider = keyValidationPresenterProvider;
    }

    public static MembersInjector<KeyValidationFragment> create(Provider<KeyValidationPresenter> keyValidationPresenterProvider) {
        return new KeyValidationFragment_MembersInjector(keyValidationPresenterProvider);
    }

    @Override
    public void injectMembers(KeyValidationFragment instance) {
        injectKeyValidationPresenter(instance, keyValidationPresenterProvider.get());
    }

    /**
     * It is public and static, so code that already holds a presenter can set the field without a
     * provider. The field must be visible from this package for the assignment to compile.
     */
    public static void injectKeyValidationPresenter(KeyValidationFragment instance, KeyValidationPresenter keyValidationPresenter) {
        instance.keyValidationPresenter = keyValidationPresenter;
    }
}
