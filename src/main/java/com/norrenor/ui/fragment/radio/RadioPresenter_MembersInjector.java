/*
 * Injects a VoteManager, a RadioManager and an Android Context into a RadioPresenter. The three
 * providers are stored at construction. injectMembers calls get() once on each provider, in that
 * order, and hands each value to a static setter. The setters assign the presenter's fields
 * directly, so those fields must be visible inside this package.
 */
package com.norrenor.ui.fragment.radio;

import android.content.Context;

import com.norrenor.model.RadioManager;
import com.norrenor.model.VoteManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RadioPresenter_MembersInjector implements MembersInjector<RadioPresenter> {
  private final Provider<VoteManager> voteManagerProvider;

  private final Provider<RadioManager> radioManagerProvider;

  private final Provider<Context> contextProvider;

  public RadioPresenter_MembersInjector(Provider<VoteManager> voteManagerProvider,
      Provider<RadioManager> radioManagerProvider, Provider<Context> contextProvider) {
    this.voteManagerProvider = voteManagerProvider;
    this.radioManagerProvider = radioManagerProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<RadioPresenter> create(Provider<VoteManager> voteManagerProvider,
      Provider<RadioManager> radioManagerProvider, Provider<Context> contextProvider) {
    return new RadioPresenter_MembersInjector(voteManagerProvider, radioManagerProvider, contextProvider);
  }

  @Override
  public void injectMembers(RadioPresenter instance) {
    injectVoteManager(instance, voteManagerProvider.get());
    injectRadioManager(instance, radioManagerProvider.get());
    // The Context comes last. If an earlier provider throws, the presenter keeps its previous
    // context, and any values assigned before the failure stay in place.
    injectContext(instance, contextProvider.get());
  }

  public static void injectVoteManager(RadioPresenter instance, VoteManager voteManager) {
    instance.voteManager = voteManager;
  }

  public static void injectRadioManager(RadioPresenter instance, RadioManager radioManager) {
    instance.radioManager = radioManager;
  }

  public static void injectContext(RadioPresenter instance, Context context) {
    instance.context = context;
  }
}
