/*
 * Builds InvoiceDetailViewModel instances for Dagger from six stored Providers: the invoice
 * repository, Gson, the Bluetooth printer, a Context, the API service and the settings manager.
 * None of them is resolved until get(). get() then asks each Provider once and passes the values
 * to newInstance, which calls the view model constructor. create wraps the constructor statically.
 */
package com.lanvitra.app.ui.invoices;

import android.content.Context;

import com.lanvitra.app.data.local.SettingsManager;
import com.lanvitra.app.data.remote.ApiService;
import com.lanvitra.app.data.repository.InvoiceRepository;
import com.lanvitra.app.printer.BluetoothPrinter;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InvoiceDetailViewModel_Factory implements Factory<InvoiceDetailViewModel> {
  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<BluetoothPrinter> bluetoothPrinterProvider;

  /**
   * The view model receives the Context value as its appContext argument, so whatever this
   * Provider supplies is held for the view model's lifetime.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  /**
   * Only stores the Providers. Nothing is requested from them here.
   */
  public InvoiceDetailViewModel_Factory(Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<Gson> gsonProvider, Provider<BluetoothPrinter> bluetoothPrinterProvider,
      Provider<Context> appContextProvider, Provider<ApiService> apiServiceProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
    this.gsonProvider = gsonProvider;
    this.bluetoothPrinterProvider = bluetoothPrinterProvider;
    this.appContextProvider = appContextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public InvoiceDetailViewModel get() {
    // The arguments must stay in the order of newInstance's parameters, which match the
    // InvoiceDetailViewModel constructor. Every call builds a new view model.
    return newInstance(invoiceRepositoryProvider.get(), gsonProvider.get(), bluetoothPrinterProvider.get(), appContextProvider.get(), apiServiceProvider.get(), settingsManagerProvider.get());
  }

  /**
   * Returns a new factory on every call, with no shared instance, because each factory holds its
   * own Providers.
   */
  public static InvoiceDetailViewModel_Factory create(
      Provider<InvoiceRepository> invoiceRepositoryProvider, Provider<Gson> gsonProvider,
      Provider<BluetoothPrinter> bluetoothPrinterProvider, Provider<Context> appContextProvider,
      Provider<ApiService> apiServiceProvider, Provider<SettingsManager> settingsManagerProvider) {
    return new InvoiceDetailViewModel_Factory(invoiceRepositoryProvider, gsonProvider, bluetoothPrinterProvider, appContextProvider, apiServiceProvider, settingsManagerProvider);
  }

  /**
   * get() delegates here, so both construction routes build the view model the same way.
   */
  public static InvoiceDetailViewModel newInstance(InvoiceRepository invoiceRepository, Gson gson,
      BluetoothPrinter bluetoothPrinter, Context appContext, ApiService apiService,
      SettingsManager settingsManager) {
    return new InvoiceDetailViewModel(invoiceRepository, gson, bluetoothPrinter, appContext, apiService, settingsManager);
  }
}
