/*
 * Builds BluetoothPrinter instances by calling its constructor with a Context, a SettingsManager,
 * a TokenManager and a Gson. get() resolves the four providers in that fixed order and hands the
 * results to newInstance. newInstance can also be called directly when the arguments are already
 * at hand. A new BluetoothPrinter is constructed on every get(), because this class keeps no
 * instance.
 */
package com.lanvitra.app.printer;

import android.content.Context;

import com.lanvitra.app.data.local.SettingsManager;
import com.lanvitra.app.data.local.TokenManager;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothPrinter_Factory implements Factory<BluetoothPrinter> {
  private final Provider<Context> contextProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<Gson> gsonProvider;

  public BluetoothPrinter_Factory(Provider<Context> contextProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<TokenManager> tokenManagerProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public BluetoothPrinter get() {
    // Java evaluates the arguments left to right, so the Context is resolved first and the Gson
    // last. A provider that throws stops construction before any printer exists.
    return newInstance(contextProvider.get(), settingsManagerProvider.get(), tokenManagerProvider.get(), gsonProvider.get());
  }

  public static BluetoothPrinter_Factory create(Provider<Context> contextProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<TokenManager> tokenManagerProvider, Provider<Gson> gsonProvider) {
    return new BluetoothPrinter_Factory(contextProvider, settingsManagerProvider, tokenManagerProvider, gsonProvider);
  }

  public static BluetoothPrinter newInstance(Context context, SettingsManager settingsManager,
      TokenManager tokenManager, Gson gson) {
    return new BluetoothPrinter(context, settingsManager, tokenManager, gson);
  }
}
