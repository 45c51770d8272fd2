/*
 * Supplies MainThreadExecutor by delegating to ApplicationModule on each get(). The static provide
 * method is the one place where the module call and its null check happen, and get() simply routes
 * through it.
 */
package com.calnolix.lockenkeyring.app.di.module;

import com.calnolix.lockenkeyring.domain.executor.MainThreadExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMainThreadExecutorFactory implements Factory<MainThreadExecutor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMainThreadExecutorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MainThreadExecutor get() {
    return provideMainThreadExecutor(module);
  }

  public static ApplicationModule_ProvideMainThreadExecutorFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideMainThreadExecutorFactory(module);
  }

  public static MainThreadExecutor provideMainThreadExecutor(ApplicationModule instance) {
    // Rejects a null executor from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMainThreadExecutor());
  }
}
