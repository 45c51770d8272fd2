/*
 * Sets the presenter field of an ExtrasFragment from a held provider, which is asked for a value
 * on each injectMembers call; unlike the activity injectors, it has no navigator to set.
 */
package com.calnolix.lockenkeyring.presentation.modules.extras;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExtrasFragment_MembersInjector implements MembersInjector<ExtrasFragment> {
  private final Provider<ExtrasPresenter> extrasPresenterProvider;

  public ExtrasFragment_MembersInjector(Provider<ExtrasPresenter> extrasPresenterProvider) {
    this.extrasPresenterProvider = extrasPresenterProvider;
  }

  public static MembersInjector<ExtrasFragment> create(
      Provider<ExtrasPresenter> extrasPresenterProvider) {
    return new ExtrasFragment_MembersInjector(extrasPresenterProvider);}

  @Override
  public void injectMembers(ExtrasFragment instance) {
    injectExtrasPresenter(instance, extrasPresenterProvider.get());
  }

  /**
   * Writes the field directly, so extrasPresenter must stay visible within this package.
   */
  public static void injectExtrasPresenter(ExtrasFragment instance,
      ExtrasPresenter extrasPresenter) {
    instance.extrasPresenter = extrasPresenter;
  }
}
