/*
 * Dagger members injector that fills the presenter field of a FeedGamesActivity. create wraps a
 * presenter provider; injectMembers asks it for an instance and passes that to injectPresenter,
 * which assigns the field directly, so the field cannot be private.
 */
package com.norrenor.game.feed;

import com.norrenor.game.guessthestar.GuessTheStarPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedGamesActivity_MembersInjector implements MembersInjector<FeedGamesActivity> {
  private final Provider<GuessTheStarPresenter> presenterProvider;

  public FeedGamesActivity_MembersInjector(Provider<GuessTheStarPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FeedGamesActivity> create(
      Provider<GuessTheStarPresenter> presenterProvider) {
    return new FeedGamesActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FeedGamesActivity instance) {
    // The provider is queried on every injection, so whether activities share one presenter
    // depends on how that provider is scoped.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(FeedGamesActivity instance,
      GuessTheStarPresenter presenter) {
    instance.presenter = presenter;
  }
}
