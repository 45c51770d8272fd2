/*
 * Injects the gates step presenter into an IseoRedKeyGatesStepFragment, taking it from the
 * provider passed to the constructor or to create, which do the same thing.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.gates_step;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IseoRedKeyGatesStepFragment_MembersInjector implements MembersInjector<IseoRedKeyGatesStepFragment> {
  private final Provider<IseoRedKeyGatesStepPresenter> iseoRedKeyGatesStepPresenterProvider;

  public IseoRedKeyGatesStepFragment_MembersInjector(
      Provider<IseoRedKeyGatesStepPresenter> iseoRedKeyGatesStepPresenterProvider) {
    this.iseoRedKeyGatesStepPresenterProvider = iseoRedKeyGatesStepPresenterProvider;
  }

  public static MembersInjector<IseoRedKeyGatesStepFragment> create(
      Provider<IseoRedKeyGatesStepPresenter> iseoRedKeyGatesStepPresenterProvider) {
    return new IseoRedKeyGatesStepFragment_MembersInjector(iseoRedKeyGatesStepPresenterProvider);}

  /**
   * Makes one provider call per injection; whether repeat calls share a presenter is decided by
   * the binding behind the provider, not here.
   */
  @Override
  public void injectMembers(IseoRedKeyGatesStepFragment instance) {
    injectIseoRedKeyGatesStepPresenter(instance, iseoRedKeyGatesStepPresenterProvider.get());
  }

  /**
   * Stores the value with no null check into a field that must stay package-visible.
   */
  public static void injectIseoRedKeyGatesStepPresenter(IseoRedKeyGatesStepFragment instance,
      IseoRedKeyGatesStepPresenter iseoRedKeyGatesStepPresenter) {
    instance.iseoRedKeyGatesStepPresenter = iseoRedKeyGatesStepPresenter;
  }
}
