/*
 * Creates a KeyringAdapter from an Android Context, an OkHttpClient and a KeyringPresenter, each
 * fetched from its provider when get() runs. It calls KeyringFragmentModule.provideKeyRingAdapter
 * through the static provideKeyRingAdapter, which also rejects a null result. Because the
 * presenter comes from keyringPresenterProvider, whether the adapter shares a presenter with other
 * holders depends on how that provider is bound.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.keyring;

import android.content.Context;

import com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringAdapter;
import com.calnolix.lockenkeyring.presentation.modules.keyring.KeyringPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class KeyringFragmentModule_ProvideKeyRingAdapterFactory implements Factory<KeyringAdapter> {
  private final KeyringFragmentModule module;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;
  /**
   * Queried on every get(), so each adapter built here receives whatever presenter instance this
   * provider yields at that moment.
   */
  private final Provider<KeyringPresenter> keyringPresenterProvider;

  public KeyringFragmentModule_ProvideKeyRingAdapterFactory(
      KeyringFragmentModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<KeyringPresenter> keyringPresenterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.keyringPresenterProvider = keyringPresenterProvider;
  }

  @Override
  public KeyringAdapter get() {
    // Resolves the context, the HTTP client and the presenter in that order on each call, so
    // building the adapter also triggers building or fetching the presenter.
    return provideKeyRingAdapter(module, contextProvider.get(), okHttpClientProvider.get(), keyringPresenterProvider.get());
  }

  public static KeyringFragmentModule_ProvideKeyRingAdapterFactory create(
      KeyringFragmentModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<KeyringPresenter> keyringPresenterProvider) {
    return
        new KeyringFragmentModule_ProvideKeyRingAdapterFactory(
      module, contextProvider, okHttpClientProvider, keyringPresenterProvider);
  }

  /**
   * Proxies {@link KeyringFragmentModule#provideKeyRingAdapter(Context, OkHttpClient, KeyringPresenter)}.
   */
  public static KeyringAdapter provideKeyRingAdapter(
      KeyringFragmentModule instance,
      Context context,
      OkHttpClient okHttpClient,
      KeyringPresenter keyringPresenter) {
    // A null from the module becomes a NullPointerException here, so get() never hands out a null
    // adapter.
    return Preconditions.checkNotNullFromProvides(instance.provideKeyRingAdapter(context, okHttpClient, keyringPresenter));
  }
}
