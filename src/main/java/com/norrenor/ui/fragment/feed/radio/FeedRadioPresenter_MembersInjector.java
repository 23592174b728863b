/*
 * Sets the radioManager field of an existing FeedRadioPresenter from a stored provider.
 * injectMembers reads the provider once per call and hands the result to injectRadioManager, which
 * can also be called directly with a chosen RadioManager.
 */
package com.norrenor.ui.fragment.feed.radio;

import com.norrenor.model.RadioManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedRadioPresenter_MembersInjector implements MembersInjector<FeedRadioPresenter> {
  private final Provider<RadioManager> radioManagerProvider;

  public FeedRadioPresenter_MembersInjector(Provider<RadioManager> radioManagerProvider) {
    this.radioManagerProvider = radioManagerProvider;
  }

  public static MembersInjector<FeedRadioPresenter> create(Provider<RadioManager> radioManagerProvider) {
    return new FeedRadioPresenter_MembersInjector(radioManagerProvider);
  }

  @Override
  public void injectMembers(FeedRadioPresenter instance) {
    injectRadioManager(instance, radioManagerProvider.get());
  }

  public static void injectRadioManager(FeedRadioPresenter instance, RadioManager radioManager) {
    // This is a direct field write, so the presenter's field must stay visible to this package.
    instance.radioManager = radioManager;
  }
}
