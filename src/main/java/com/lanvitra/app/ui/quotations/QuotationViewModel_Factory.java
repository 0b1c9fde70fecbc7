/*
 * Builds QuotationViewModel instances for Dagger. The constructor or create() stores three
 * providers, and each get() pulls one ApiService, ProductRepository and InvoiceRepository from
 * them and hands them to newInstance, which calls the view model's constructor. Callers that
 * already hold the three objects can call newInstance directly and skip the providers.
 */
package com.lanvitra.app.ui.quotations;

import com.lanvitra.app.data.remote.ApiService;
import com.lanvitra.app.data.repository.InvoiceRepository;
import com.lanvitra.app.data.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class QuotationViewModel_Factory implements Factory<QuotationViewModel> {
  // Providers are kept unresolved, so no dependency is fetched until get() runs.
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  public QuotationViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
  }

  @Override
  public QuotationViewModel get() {
    // Dependencies are resolved in the constructor's argument order on every call, so each get()
    // yields a new view model. Whether the repositories and service are shared between those view
    // models depends on how their providers are bound.
    return newInstance(apiServiceProvider.get(), productRepositoryProvider.get(), invoiceRepositoryProvider.get());
  }

  public static QuotationViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider) {
    return new QuotationViewModel_Factory(apiServiceProvider, productRepositoryProvider, invoiceRepositoryProvider);
  }

  // Argument order must match QuotationViewModel's constructor.
  public static QuotationViewModel newInstance(ApiService apiService,
      ProductRepository productRepository, InvoiceRepository invoiceRepository) {
    return new QuotationViewModel(apiService, productRepository, invoiceRepository);
  }
}
