/*
 * Produces the app's NotificationManager, the one in the model package, by fetching a Context from
 * its provider and passing it to the module's providedNotificationManager. Each get() repeats this
 * without caching. The static helper takes a Context directly.
 */
package com.norrenor.application;

import android.content.Context;

import com.norrenor.model.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MuzModule_ProvidedNotificationManagerFactory
    implements Factory<NotificationManager> {
  private final MuzModule module;

  private final Provider<Context> contextProvider;

  public MuzModule_ProvidedNotificationManagerFactory(
      MuzModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager get() {
    // The Context provider is asked on every call, before the module method runs.
    return providedNotificationManager(module, contextProvider.get());
  }

  public static MuzModule_ProvidedNotificationManagerFactory create(
      MuzModule module, Provider<Context> contextProvider) {
    return new MuzModule_ProvidedNotificationManagerFactory(module, contextProvider);
  }

  /** Proxies {@link MuzModule#providedNotificationManager(Context)}. */
  public static NotificationManager providedNotificationManager(
      MuzModule instance, Context context) {
    // A null from the module throws a NullPointerException with this message rather than returning
    // null.
    return Preconditions.checkNotNull(
        instance.providedNotificationManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
