/*
 * Supplies InteractorExecutor from ApplicationModule and calls the module again on each get().
 * Whether one executor is shared therefore depends on the module or the component's scoping, not
 * on this factory.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.domain.executor.InteractorExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideInteractorExecutorFactory implements Factory<InteractorExecutor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideInteractorExecutorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public InteractorExecutor get() {
    return provideInteractorExecutor(module);
  }

  public static ApplicationModule_ProvideInteractorExecutorFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideInteractorExecutorFactory(module);
  }

  public static InteractorExecutor provideInteractorExecutor(ApplicationModule instance) {
    // Fails with a NullPointerException rather than returning null if the module provides no
    // executor.
    return Preconditions.checkNotNullFromProvides(instance.provideInteractorExecutor());
  }
}
