/*
 * Fills five fields of a TvGuidePresenter for Dagger, including the NotificationManager and the
 * Endpoint. create keeps one provider for each dependency, and injectMembers resolves them all and
 * writes them into the presenter. The static inject methods set one field each from a value
 * resolved beforehand, so a component can use them in place of the full injection.
 */
package com.norrenor.ui.fragment.tvguide;

import android.content.Context;

import com.norrenor.model.NotificationManager;
import com.norrenor.model.analytics.AnalyticsManager;
import com.norrenor.network.endpoint.Endpoint;
import com.norrenor.network.executor.RtNetworkExecutor;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class TvGuidePresenter_MembersInjector implements MembersInjector<TvGuidePresenter> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<Endpoint> endpointProvider;

  private final Provider<RtNetworkExecutor> networkExecutorProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only the providers are captured here. Their values are fetched later, once per provider on
   * each injectMembers call, so the provider's own binding decides whether repeated injections
   * share one instance.
   */
  public TvGuidePresenter_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider, Provider<NotificationManager> notificationManagerProvider, Provider<Endpoint> endpointProvider, Provider<RtNetworkExecutor> networkExecutorProvider, Provider<Context> contextProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.endpointProvider = endpointProvider;
    this.networkExecutorProvider = networkExecutorProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<TvGuidePresenter> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<NotificationManager> notificationManagerProvider, Provider<Endpoint> endpointProvider, Provider<RtNetworkExecutor> networkExecutorProvider, Provider<Context> contextProvider) {
    return new TvGuidePresenter_MembersInjector(analyticsManagerProvider, notificationManagerProvider, endpointProvider, networkExecutorProvider, contextProvider);
  }

  @Override
  public void injectMembers(TvGuidePresenter instance) {
    // Assignments follow declaration order, and so do the get calls on the providers. Writing the
    // fields directly requires them to be accessible from this package. If instance is null,
    // NullPointerException is thrown here before any provider is asked for a value.
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.notificationManager = notificationManagerProvider.get();
    instance.endpoint = endpointProvider.get();
    instance.networkExecutor = networkExecutorProvider.get();
    instance.context = contextProvider.get();
  }

  public static void injectAnalyticsManager(TvGuidePresenter instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectNotificationManager(TvGuidePresenter instance, NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  @Named("MUZ_TV_ENDPOINT")
  public static void injectEndpoint(TvGuidePresenter instance, Endpoint endpoint) {
    instance.endpoint = endpoint;
  }

  public static void injectNetworkExecutor(TvGuidePresenter instance, RtNetworkExecutor networkExecutor) {
    instance.networkExecutor = networkExecutor;
  }

  public static void injectContext(TvGuidePresenter instance, Context context) {
    instance.context = context;
  }
}
