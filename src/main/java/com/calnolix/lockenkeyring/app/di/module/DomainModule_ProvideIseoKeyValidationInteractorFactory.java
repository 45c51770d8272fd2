/*
 * Builds IseoKeyValidationInteractor through DomainModule. Unlike the network-backed factories
 * beside it, its third dependency is an IseoSdkManager rather than a DatasourceNetwork. get()
 * resolves the two executors and the SDK manager, then calls the static helper. The helper asks
 * the module for the interactor and rejects a null result.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.data.datasource.bluetooth.iseoSdkManager.IseoSdkManager;
import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;
import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;
import com.calnolix.lockenkeyring.domain.interactor.impl.IseoKeyValidationInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DomainModule_ProvideIseoKeyValidationInteractorFactory implements Factory<IseoKeyValidationInteractor> {
  /**
   * Module performing construction; stored as given without a null check.
   */
  private final DomainModule module;

  private final Provider<InteractorExecutor> interactorExecutorProvider;

  private final Provider<MainThreadExecutor> mainThreadExecutorProvider;

  /**
   * Source of the IseoSdkManager passed to the module; it replaces the DatasourceNetwork
   * dependency used elsewhere.
   */
  private final Provider<IseoSdkManager> sdkManagerProvider;

  public DomainModule_ProvideIseoKeyValidationInteractorFactory(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<IseoSdkManager> sdkManagerProvider) {
    this.module = module;
    this.interactorExecutorProvider = interactorExecutorProvider;
    this.mainThreadExecutorProvider = mainThreadExecutorProvider;
    this.sdkManagerProvider = sdkManagerProvider;
  }

  @Override
  public IseoKeyValidationInteractor get() {
    // Resolves the three providers on every call in argument order before the module is invoked.
    return provideIseoKeyValidationInteractor(module, interactorExecutorProvider.get(), mainThreadExecutorProvider.get(), sdkManagerProvider.get());
  }

  public static DomainModule_ProvideIseoKeyValidationInteractorFactory create(DomainModule module,
      Provider<InteractorExecutor> interactorExecutorProvider,
      Provider<MainThreadExecutor> mainThreadExecutorProvider,
      Provider<IseoSdkManager> sdkManagerProvider) {
    // Equivalent to the constructor; queries nothing.
    return new DomainModule_ProvideIseoKeyValidationInteractorFactory(module, interactorExecutorProvider, mainThreadExecutorProvider, sdkManagerProvider);
  }

  public static IseoKeyValidationInteractor provideIseoKeyValidationInteractor(DomainModule instance,
      InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor,
      IseoSdkManager sdkManager) {
    // A null from provideIseoKeyValidationInteractor is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideIseoKeyValidationInteractor(interactorExecutor, mainThreadExecutor, sdkManager));
  }
}
