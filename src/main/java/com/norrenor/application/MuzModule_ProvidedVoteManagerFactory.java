/*
 * Produces a VoteManager by fetching a Context from its provider and passing it to the module's
 * providedVoteManager. Each get() repeats this with no caching. The static helper takes a Context
 * the caller already has.
 */
package com.norrenor.application;

import android.content.Context;

import com.norrenor.model.VoteManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MuzModule_ProvidedVoteManagerFactory implements Factory<VoteManager> {
  private final MuzModule module;

  private final Provider<Context> contextProvider;

  public MuzModule_ProvidedVoteManagerFactory(
      MuzModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public VoteManager get() {
    // The Context provider is asked on each call, before the module runs.
    return providedVoteManager(module, contextProvider.get());
  }

  public static MuzModule_ProvidedVoteManagerFactory create(
      MuzModule module, Provider<Context> contextProvider) {
    return new MuzModule_ProvidedVoteManagerFactory(module, contextProvider);
  }

  /** Proxies {@link MuzModule#providedVoteManager(Context)}. */
  public static VoteManager providedVoteManager(MuzModule instance, Context context) {
    // A null from the module throws a NullPointerException with this message instead of returning
    // null.
    return Preconditions.checkNotNull(
        instance.providedVoteManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
