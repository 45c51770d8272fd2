/*
 * Sets the action step presenter of an IseoRedKeyActionStepFragment from a provider held since
 * construction; the fragment has no navigator to inject, so only one provider and one field are
 * involved.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.action_step;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IseoRedKeyActionStepFragment_MembersInjector implements MembersInjector<IseoRedKeyActionStepFragment> {
  private final Provider<IseoRedKeyActionStepPresenter> iseoRedKeyActionStepPresenterProvider;

  public IseoRedKeyActionStepFragment_MembersInjector(
      Provider<IseoRedKeyActionStepPresenter> iseoRedKeyActionStepPresenterProvider) {
    this.iseoRedKeyActionStepPresenterProvider = iseoRedKeyActionStepPresenterProvider;
  }

  public static MembersInjector<IseoRedKeyActionStepFragment> create(
      Provider<IseoRedKeyActionStepPresenter> iseoRedKeyActionStepPresenterProvider) {
    return new IseoRedKeyActionStepFragment_MembersInjector(iseoRedKeyActionStepPresenterProvider);}

  /**
   * Asks the provider for a value on each call, so injecting twice replaces the field with
   * whatever the second call yields.
   */
  @Override
  public void injectMembers(IseoRedKeyActionStepFragment instance) {
    injectIseoRedKeyActionStepPresenter(instance, iseoRedKeyActionStepPresenterProvider.get());
  }

  /**
   * Assigns directly, so the field must remain visible within this package.
   */
  public static void injectIseoRedKeyActionStepPresenter(IseoRedKeyActionStepFragment instance,
      IseoRedKeyActionStepPresenter iseoRedKeyActionStepPresenter) {
    instance.iseoRedKeyActionStepPresenter = iseoRedKeyActionStepPresenter;
  }
}
