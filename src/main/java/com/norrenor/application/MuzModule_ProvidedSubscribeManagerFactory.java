/*
 * Produces a SubscribeStarManager by fetching a Context from its provider and handing it to the
 * module's providedSubscribeManager. Each get() resolves the Context and calls the module anew,
 * keeping nothing. The static helper lets a caller supply the Context directly.
 */
package com.norrenor.application;

import android.content.Context;

import com.norrenor.model.subscriptions.SubscribeStarManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MuzModule_ProvidedSubscribeManagerFactory
    implements Factory<SubscribeStarManager> {
  private final MuzModule module;

  private final Provider<Context> contextProvider;

  public MuzModule_ProvidedSubscribeManagerFactory(
      MuzModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SubscribeStarManager get() {
    // The Context is pulled from its provider before the module method is invoked.
    return providedSubscribeManager(module, contextProvider.get());
  }

  public static MuzModule_ProvidedSubscribeManagerFactory create(
      MuzModule module, Provider<Context> contextProvider) {
    return new MuzModule_ProvidedSubscribeManagerFactory(module, contextProvider);
  }

  /** Proxies {@link MuzModule#providedSubscribeManager(Context)}. */
  public static SubscribeStarManager providedSubscribeManager(
      MuzModule instance, Context context) {
    // A null from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providedSubscribeManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
