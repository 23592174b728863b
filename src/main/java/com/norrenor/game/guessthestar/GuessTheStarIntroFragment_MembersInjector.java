/*
 * Members injector for GuessTheStarIntroFragment that sets its presenter field. It follows the
 * same pattern as the game fragment's injector: a stored provider, a factory method, and a static
 * setter that injectMembers calls with a freshly fetched presenter.
 */
package com.norrenor.game.guessthestar;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GuessTheStarIntroFragment_MembersInjector implements MembersInjector<GuessTheStarIntroFragment> {
  private final Provider<GuessTheStarPresenter> presenterProvider;

  public GuessTheStarIntroFragment_MembersInjector(
      Provider<GuessTheStarPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GuessTheStarIntroFragment> create(
      Provider<GuessTheStarPresenter> presenterProvider) {
    return new GuessTheStarIntroFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GuessTheStarIntroFragment instance) {
    // No null check is made, so a provider returning null leaves the field null.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(GuessTheStarIntroFragment instance,
      GuessTheStarPresenter presenter) {
    instance.presenter = presenter;
  }
}
