/*
 * Injects a GuessTheStarPresenter into a GuessTheStarGameFragment. injectMembers pulls one
 * instance from the stored provider and routes it through the static injectPresenter, which can
 * also be called alone to set the field without a provider.
 */
package com.norrenor.game.guessthestar;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GuessTheStarGameFragment_MembersInjector implements MembersInjector<GuessTheStarGameFragment> {
  private final Provider<GuessTheStarPresenter> presenterProvider;

  public GuessTheStarGameFragment_MembersInjector(Provider<GuessTheStarPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GuessTheStarGameFragment> create(
      Provider<GuessTheStarPresenter> presenterProvider) {
    return new GuessTheStarGameFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GuessTheStarGameFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(GuessTheStarGameFragment instance,
      GuessTheStarPresenter presenter) {
    // Plain assignment, so a second injection replaces any presenter already set.
    instance.presenter = presenter;
  }
}
