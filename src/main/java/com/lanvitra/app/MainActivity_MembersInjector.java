/*
 * Sets MainActivity's two lateinit manager fields from providers, token manager first and then
 * settings manager. injectMembers asks each provider for a value on every call. The static inject
 * methods let a caller assign one field from an instance it already holds. Either path must finish
 * before MainActivity.onCreate reads the fields.
 */
package com.lanvitra.app;

import com.lanvitra.app.data.local.SettingsManager;
import com.lanvitra.app.data.local.TokenManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills MainActivity's injected fields.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public MainActivity_MembersInjector(Provider<TokenManager> tokenManagerProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  /**
   * Static factory that returns the same thing as calling the constructor with these providers.
   */
  public static MembersInjector<MainActivity> create(Provider<TokenManager> tokenManagerProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new MainActivity_MembersInjector(tokenManagerProvider, settingsManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each call fetches from the providers again instead of reusing a value from an earlier call.
    injectTokenManager(instance, tokenManagerProvider.get());
    injectSettingsManager(instance, settingsManagerProvider.get());
  }

  /**
   * Plain field assignment with no null check, so whatever is passed is what onCreate later reads.
   */
  public static void injectTokenManager(MainActivity instance, TokenManager tokenManager) {
    instance.tokenManager = tokenManager;
  }

  public static void injectSettingsManager(MainActivity instance, SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }
}
