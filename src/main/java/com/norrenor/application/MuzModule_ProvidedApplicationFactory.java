/*
 * Supplies the Application by calling the module's providedApplication, which takes no inputs.
 * Each get() calls it again, and this class caches nothing.
 */
package com.norrenor.application;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MuzModule_ProvidedApplicationFactory implements Factory<Application> {
  private final MuzModule module;

  public MuzModule_ProvidedApplicationFactory(MuzModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return providedApplication(module);
  }

  public static MuzModule_ProvidedApplicationFactory create(MuzModule module) {
    return new MuzModule_ProvidedApplicationFactory(module);
  }

  /** Proxies {@link MuzModule#providedApplication()}. */
  public static Application providedApplication(MuzModule instance) {
    // If the module returns null, Preconditions.checkNotNull throws a NullPointerException
    // carrying this message, so a caller of get() cannot receive null.
    return Preconditions.checkNotNull(
        instance.providedApplication(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
