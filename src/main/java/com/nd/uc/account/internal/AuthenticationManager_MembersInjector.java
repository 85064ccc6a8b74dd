/*
 * Static helpers that each assign one of AuthenticationManager's two injected fields directly.
 * Each call replaces any earlier value, and the private constructor keeps the class from being
 * instantiated.
 */
package com.nd.uc.account.internal;

import com.nd.uc.account.internal.net.AuthenticationApiRepository;
import com.nd.uc.account.internal.database.handler.LoginAccountDbDao;

/**
 * Sets the injected fields of AuthenticationManager (same package, so package-private fields are reachable).
 */
public final class AuthenticationManager_MembersInjector {

  private AuthenticationManager_MembersInjector() {
  }

  public static void injectAuthenticationApiRepository(AuthenticationManager instance, AuthenticationApiRepository value) {
    // Nothing is checked here, so a null value is stored as it is.
    instance.mAuthenticationApiRepository = value;
  }

  public static void injectLoginAccountDao(AuthenticationManager instance, LoginAccountDbDao value) {
    instance.mLoginAccountDao = value;
  }
}
