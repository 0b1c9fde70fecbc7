/*
 * Builds SalesReportViewModel instances for Dagger from a single InvoiceRepository provider. get()
 * resolves the provider each time and passes the result to newInstance, which calls the
 * constructor, so every call yields a fresh view model.
 */
package com.lanvitra.app.ui.reports;

import com.lanvitra.app.data.repository.InvoiceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SalesReportViewModel_Factory implements Factory<SalesReportViewModel> {
  // The provider is stored unresolved, so the repository is fetched only when get() runs.
  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  public SalesReportViewModel_Factory(Provider<InvoiceRepository> invoiceRepositoryProvider) {
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
  }

  @Override
  public SalesReportViewModel get() {
    return newInstance(invoiceRepositoryProvider.get());
  }

  public static SalesReportViewModel_Factory create(
      Provider<InvoiceRepository> invoiceRepositoryProvider) {
    return new SalesReportViewModel_Factory(invoiceRepositoryProvider);
  }

  // Usable directly when a repository is already at hand, bypassing the provider.
  public static SalesReportViewModel newInstance(InvoiceRepository invoiceRepository) {
    return new SalesReportViewModel(invoiceRepository);
  }
}
