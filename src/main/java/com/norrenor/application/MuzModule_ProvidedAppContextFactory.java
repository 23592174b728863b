/*
 * Supplies a Context by asking the Application provider for its instance and handing it to the
 * module's providedAppContext method. Each get() does both steps again, and this class keeps no
 * cached result. The static helper takes an Application the caller already has, so the provider
 * can be skipped.
 */
package com.norrenor.application;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MuzModule_ProvidedAppContextFactory implements Factory<Context> {
  private final MuzModule module;

  private final Provider<Application> applicationProvider;

  public MuzModule_ProvidedAppContextFactory(
      MuzModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // The Application comes from its provider on each call, so that provider's own scoping decides
    // whether the same instance is reused.
    return providedAppContext(module, applicationProvider.get());
  }

  public static MuzModule_ProvidedAppContextFactory create(
      MuzModule module, Provider<Application> applicationProvider) {
    return new MuzModule_ProvidedAppContextFactory(module, applicationProvider);
  }

  /** Proxies {@link MuzModule#providedAppContext(Application)}. */
  public static Context providedAppContext(MuzModule instance, Application application) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // null is not passed on.
    return Preconditions.checkNotNull(
        instance.providedAppContext(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
