/*
 * Creates ProductViewModel instances from two providers. The constructor or create stores them,
 * and each get call fetches the repository and printer and passes both to newInstance.
 */
package com.lanvitra.app.ui.products;

import com.lanvitra.app.data.repository.ProductRepository;
import com.lanvitra.app.printer.BluetoothPrinter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductViewModel_Factory implements Factory<ProductViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<BluetoothPrinter> bluetoothPrinterProvider;

  /**
   * Stores the providers without resolving them; nothing is fetched until get runs.
   */
  public ProductViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<BluetoothPrinter> bluetoothPrinterProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.bluetoothPrinterProvider = bluetoothPrinterProvider;
  }

  @Override
  public ProductViewModel get() {
    // Fetches both values on every call and caches nothing, so each get returns a new view model.
    return newInstance(productRepositoryProvider.get(), bluetoothPrinterProvider.get());
  }

  public static ProductViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<BluetoothPrinter> bluetoothPrinterProvider) {
    return new ProductViewModel_Factory(productRepositoryProvider, bluetoothPrinterProvider);
  }

  /**
   * Static path for callers that already hold the repository and printer.
   */
  public static ProductViewModel newInstance(ProductRepository productRepository,
      BluetoothPrinter bluetoothPrinter) {
    return new ProductViewModel(productRepository, bluetoothPrinter);
  }
}
