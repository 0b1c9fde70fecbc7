/*
 * Builds RoleHelper objects for Dagger: the factory keeps a TokenManager provider and, on each get
 * call, fetches a TokenManager from it and passes it to the RoleHelper constructor.
 */
package com.lanvitra.app.util;

import com.lanvitra.app.data.local.TokenManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RoleHelper_Factory implements Factory<RoleHelper> {
  private final Provider<TokenManager> tokenManagerProvider;

  public RoleHelper_Factory(Provider<TokenManager> tokenManagerProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public RoleHelper get() {
    return newInstance(tokenManagerProvider.get());
  }

  /**
   * Each create call allocates a new factory that wraps the given provider.
   */
  public static RoleHelper_Factory create(Provider<TokenManager> tokenManagerProvider) {
    return new RoleHelper_Factory(tokenManagerProvider);
  }

  public static RoleHelper newInstance(TokenManager tokenManager) {
    return new RoleHelper(tokenManager);
  }
}
