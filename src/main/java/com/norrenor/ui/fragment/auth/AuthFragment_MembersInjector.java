/*
 * Fills the two Facebook login fields of an AuthFragment by writing them directly. The constructor
 * or create keeps two providers. Each injectMembers call asks each provider once, login manager
 * first and callback manager second, and stores the results. The static inject methods let a
 * caller set one field with a value it already has, without going through a provider.
 */
package com.norrenor.ui.fragment.auth;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthFragment_MembersInjector implements MembersInjector<AuthFragment> {
  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<CallbackManager> callbackManagerProvider;

  public AuthFragment_MembersInjector(Provider<LoginManager> loginManagerProvider,
      Provider<CallbackManager> callbackManagerProvider) {
    this.loginManagerProvider = loginManagerProvider;
    this.callbackManagerProvider = callbackManagerProvider;
  }

  public static MembersInjector<AuthFragment> create(
      Provider<LoginManager> loginManagerProvider,
      Provider<CallbackManager> callbackManagerProvider) {
    return new AuthFragment_MembersInjector(loginManagerProvider, callbackManagerProvider);
  }

  @Override
  public void injectMembers(AuthFragment instance) {
    // If this get throws, neither field changes; if the next one throws, the login manager stays
    // set.
    injectLoginManager(instance, loginManagerProvider.get());
    injectCallbackManager(instance, callbackManagerProvider.get());
  }

  public static void injectLoginManager(
      AuthFragment instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectCallbackManager(
      AuthFragment instance, CallbackManager callbackManager) {
    instance.callbackManager = callbackManager;
  }
}
