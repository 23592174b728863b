/*
 * Supplies a VideoManager by calling the module's providedVideoManager, which takes no inputs.
 * Each get() calls it again, and this class keeps no instance.
 */
package com.norrenor.application;

import com.norrenor.model.players.VideoManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MuzModule_ProvidedVideoManagerFactory implements Factory<VideoManager> {
  private final MuzModule module;

  public MuzModule_ProvidedVideoManagerFactory(MuzModule module) {
    this.module = module;
  }

  @Override
  public VideoManager get() {
    // Delegates to the static helper so the null check below applies to every result.
    return providedVideoManager(module);
  }

  public static MuzModule_ProvidedVideoManagerFactory create(MuzModule module) {
    return new MuzModule_ProvidedVideoManagerFactory(module);
  }

  /** Proxies {@link MuzModule#providedVideoManager()}. */
  public static VideoManager providedVideoManager(MuzModule instance) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providedVideoManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
