/*
 * Builds ProformaViewModel instances for Dagger. The constructor stores three providers, and each
 * get call reads a value from every provider and passes them to newInstance, which calls the view
 * model constructor. create is the static way to build the factory from providers, and newInstance
 * serves callers that already hold the three dependencies.
 */
package com.lanvitra.app.ui.proformas;

import com.lanvitra.app.data.remote.ApiService;
import com.lanvitra.app.data.repository.InvoiceRepository;
import com.lanvitra.app.data.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProformaViewModel_Factory implements Factory<ProformaViewModel> {
  /**
   * Stores providers rather than instances, so what each get receives depends on how each provider
   * is scoped.
   */
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  public ProformaViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
  }

  @Override
  public ProformaViewModel get() {
    // Providers are read in constructor order: API service, then product repository, then invoice
    // repository.
    return newInstance(apiServiceProvider.get(), productRepositoryProvider.get(), invoiceRepositoryProvider.get());
  }

  public static ProformaViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider) {
    return new ProformaViewModel_Factory(apiServiceProvider, productRepositoryProvider, invoiceRepositoryProvider);
  }

  public static ProformaViewModel newInstance(ApiService apiService,
      ProductRepository productRepository, InvoiceRepository invoiceRepository) {
    return new ProformaViewModel(apiService, productRepository, invoiceRepository);
  }
}
