/*
 * Produces NotificationCompletedPrefs by fetching a Context from its provider and passing it to
 * the module's providedNotificationCompletedPrefs. Each get() resolves the Context and calls the
 * module again, with no caching in this class. The static helper lets a caller pass a Context it
 * already holds.
 */
package com.norrenor.application;

import android.content.Context;

import com.norrenor.model.NotificationCompletedPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MuzModule_ProvidedNotificationCompletedPrefsFactory
    implements Factory<NotificationCompletedPrefs> {
  private final MuzModule module;

  private final Provider<Context> contextProvider;

  public MuzModule_ProvidedNotificationCompletedPrefsFactory(
      MuzModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationCompletedPrefs get() {
    // The Context is resolved fresh on each call. Whether it is the same object each time depends
    // on the provider.
    return providedNotificationCompletedPrefs(module, contextProvider.get());
  }

  public static MuzModule_ProvidedNotificationCompletedPrefsFactory create(
      MuzModule module, Provider<Context> contextProvider) {
    return new MuzModule_ProvidedNotificationCompletedPrefsFactory(module, contextProvider);
  }

  /**
   * Proxies {@link MuzModule#providedNotificationCompletedPrefs(Context)}.
   */
  public static NotificationCompletedPrefs providedNotificationCompletedPrefs(
      MuzModule instance, Context context) {
    // A null from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providedNotificationCompletedPrefs(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
