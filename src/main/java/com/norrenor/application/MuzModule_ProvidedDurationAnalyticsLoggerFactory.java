/*
 * Builds a DurationAnalyticsLogger by fetching an AnalyticsManager from its provider and passing
 * it to the module's providedDurationAnalyticsLogger. Each get() repeats both steps and keeps no
 * result. The static helper accepts an AnalyticsManager that is already built, so a caller can
 * bypass the provider.
 */
package com.norrenor.application;

import com.norrenor.model.analytics.AnalyticsManager;
import com.norrenor.model.analytics.DurationAnalyticsLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MuzModule_ProvidedDurationAnalyticsLoggerFactory
    implements Factory<DurationAnalyticsLogger> {
  private final MuzModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Only stores the module and provider. Nothing is resolved until get() runs.
   */
  public MuzModule_ProvidedDurationAnalyticsLoggerFactory(
      MuzModule module, Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public DurationAnalyticsLogger get() {
    // The AnalyticsManager is taken from its provider before the module method runs, so any
    // failure in that provider surfaces before a logger is created.
    return providedDurationAnalyticsLogger(module, analyticsManagerProvider.get());
  }

  public static MuzModule_ProvidedDurationAnalyticsLoggerFactory create(
      MuzModule module, Provider<AnalyticsManager> analyticsManagerProvider) {
    return new MuzModule_ProvidedDurationAnalyticsLoggerFactory(
        module, analyticsManagerProvider);
  }

  /**
   * Proxies {@link MuzModule#providedDurationAnalyticsLogger(AnalyticsManager)}.
   */
  public static DurationAnalyticsLogger providedDurationAnalyticsLogger(
      MuzModule instance, AnalyticsManager analyticsManager) {
    // A null from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providedDurationAnalyticsLogger(analyticsManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
