/*
 * Supplies a YoutubeManager by calling the module's providedYoutubeManager, which takes no inputs.
 * Each get() calls it again, and this class keeps no instance.
 */
package com.norrenor.application;

import com.norrenor.model.players.YoutubeManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MuzModule_ProvidedYoutubeManagerFactory
    implements Factory<YoutubeManager> {
  private final MuzModule module;

  public MuzModule_ProvidedYoutubeManagerFactory(MuzModule module) {
    this.module = module;
  }

  @Override
  public YoutubeManager get() {
    // Routes through the static helper so each result passes the null check below.
    return providedYoutubeManager(module);
  }

  public static MuzModule_ProvidedYoutubeManagerFactory create(MuzModule module) {
    return new MuzModule_ProvidedYoutubeManagerFactory(module);
  }

  /** Proxies {@link MuzModule#providedYoutubeManager()}. */
  public static YoutubeManager providedYoutubeManager(MuzModule instance) {
    // If the module returns null, checkNotNull throws a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        instance.providedYoutubeManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
