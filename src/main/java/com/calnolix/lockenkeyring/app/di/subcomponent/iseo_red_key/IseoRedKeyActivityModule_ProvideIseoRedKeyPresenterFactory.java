/*
 * Supplies the red-key activity presenter to Dagger with no injected inputs: get() hands the held
 * module to the static provide method, which calls the module's no-argument provide method.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key;

import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.IseoRedKeyPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IseoRedKeyActivityModule_ProvideIseoRedKeyPresenterFactory implements Factory<IseoRedKeyPresenter> {
  private final IseoRedKeyActivityModule module;

  public IseoRedKeyActivityModule_ProvideIseoRedKeyPresenterFactory(IseoRedKeyActivityModule module) {
    this.module = module;
  }

  @Override
  public IseoRedKeyPresenter get() {
    return provideIseoRedKeyPresenter(module);
  }

  public static IseoRedKeyActivityModule_ProvideIseoRedKeyPresenterFactory create(
      IseoRedKeyActivityModule module) {
    return new IseoRedKeyActivityModule_ProvideIseoRedKeyPresenterFactory(module);
  }

  public static IseoRedKeyPresenter provideIseoRedKeyPresenter(IseoRedKeyActivityModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers of get() never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideIseoRedKeyPresenter());
  }
}
