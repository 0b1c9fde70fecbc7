/*
 * Builds SettingsViewModel instances for Dagger from five providers: settings manager, token
 * manager, sync repository, auth repository and Bluetooth printer. The constructor only stores the
 * providers; get resolves every one of them on each call and passes the values to newInstance,
 * which calls the view model constructor with the arguments in that same order.
 */
package com.lanvitra.app.ui.settings;

import com.lanvitra.app.data.local.SettingsManager;
import com.lanvitra.app.data.local.TokenManager;
import com.lanvitra.app.data.repository.AuthRepository;
import com.lanvitra.app.data.repository.SyncRepository;
import com.lanvitra.app.printer.BluetoothPrinter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Providers are kept instead of resolved values, so no dependency is built until a view model is
   * requested.
   */
  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<SyncRepository> syncRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<BluetoothPrinter> bluetoothPrinterProvider;

  public SettingsViewModel_Factory(Provider<SettingsManager> settingsManagerProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<BluetoothPrinter> bluetoothPrinterProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.bluetoothPrinterProvider = bluetoothPrinterProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Each call asks all five providers again, so two get calls yield two separate view models;
    // whether they share a dependency depends on that dependency's binding scope.
    return newInstance(settingsManagerProvider.get(), tokenManagerProvider.get(), syncRepositoryProvider.get(), authRepositoryProvider.get(), bluetoothPrinterProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<SettingsManager> settingsManagerProvider,
      Provider<TokenManager> tokenManagerProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<BluetoothPrinter> bluetoothPrinterProvider) {
    // Only wraps the constructor and performs no checks, so a null provider fails only when get
    // first calls it.
    return new SettingsViewModel_Factory(settingsManagerProvider, tokenManagerProvider, syncRepositoryProvider, authRepositoryProvider, bluetoothPrinterProvider);
  }

  public static SettingsViewModel newInstance(SettingsManager settingsManager,
      TokenManager tokenManager, SyncRepository syncRepository, AuthRepository authRepository,
      BluetoothPrinter bluetoothPrinter) {
    // Takes already-built dependencies, so callers can construct the view model directly without
    // going through providers.
    return new SettingsViewModel(settingsManager, tokenManager, syncRepository, authRepository, bluetoothPrinter);
  }
}
