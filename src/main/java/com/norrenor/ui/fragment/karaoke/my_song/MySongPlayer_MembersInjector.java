/*
 * Gives an existing MySongPlayer its Context. injectMembers pulls one from the stored provider,
 * and injectContext assigns it to the player's context field, overwriting any earlier value.
 */
package com.norrenor.ui.fragment.karaoke.my_song;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MySongPlayer_MembersInjector implements MembersInjector<MySongPlayer> {
  private final Provider<Context> contextProvider;

  public MySongPlayer_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MySongPlayer> create(Provider<Context> contextProvider) {
    return new MySongPlayer_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(MySongPlayer instance) {
    // Whatever the provider returns, null included, goes into the field unchecked.
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(MySongPlayer instance, Context context) {
    instance.context = context;
  }
}
