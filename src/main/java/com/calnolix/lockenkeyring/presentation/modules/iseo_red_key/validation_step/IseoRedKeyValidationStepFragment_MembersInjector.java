/*
 * Gives an IseoRedKeyValidationStepFragment its validation step presenter, drawn from a provider
 * held in a final field; each injectMembers call runs this one injection and touches no other
 * field.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.validation_step;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IseoRedKeyValidationStepFragment_MembersInjector implements MembersInjector<IseoRedKeyValidationStepFragment> {
  private final Provider<IseoRedKeyValidationStepPresenter> iseoRedKeyValidationPresenterProvider;

  public IseoRedKeyValidationStepFragment_MembersInjector(
      Provider<IseoRedKeyValidationStepPresenter> iseoRedKeyValidationPresenterProvider) {
    this.iseoRedKeyValidationPresenterProvider = iseoRedKeyValidationPresenterProvider;
  }

  public static MembersInjector<IseoRedKeyValidationStepFragment> create(
      Provider<IseoRedKeyValidationStepPresenter> iseoRedKeyValidationPresenterProvider) {
    return new IseoRedKeyValidationStepFragment_MembersInjector(iseoRedKeyValidationPresenterProvider);}

  /**
   * Fetches on every call, so the fragment holds whatever the provider returned last.
   */
  @Override
  public void injectMembers(IseoRedKeyValidationStepFragment instance) {
    injectIseoRedKeyValidationPresenter(instance, iseoRedKeyValidationPresenterProvider.get());
  }

  /**
   * Writes iseoRedKeyValidationPresenter directly, so that field must stay accessible from this
   * package and keep the name used in this assignment.
   */
  public static void injectIseoRedKeyValidationPresenter(IseoRedKeyValidationStepFragment instance,
      IseoRedKeyValidationStepPresenter iseoRedKeyValidationPresenter) {
    instance.iseoRedKeyValidationPresenter = iseoRedKeyValidationPresenter;
  }
}
