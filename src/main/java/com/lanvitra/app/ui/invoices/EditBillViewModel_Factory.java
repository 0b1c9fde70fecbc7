/*
 * Builds EditBillViewModel instances for Dagger from stored Providers of the invoice and product
 * repositories. get() resolves both Providers at call time and passes the results to newInstance,
 * which calls the constructor. create wraps the constructor statically.
 */
package com.lanvitra.app.ui.invoices;

import com.lanvitra.app.data.repository.InvoiceRepository;
import com.lanvitra.app.data.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditBillViewModel_Factory implements Factory<EditBillViewModel> {
  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public EditBillViewModel_Factory(Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public EditBillViewModel get() {
    // The invoice repository must come first to match the EditBillViewModel constructor. Each call
    // builds a new view model.
    return newInstance(invoiceRepositoryProvider.get(), productRepositoryProvider.get());
  }

  public static EditBillViewModel_Factory create(
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new EditBillViewModel_Factory(invoiceRepositoryProvider, productRepositoryProvider);
  }

  /**
   * get() delegates here, so both construction routes build the view model the same way.
   */
  public static EditBillViewModel newInstance(InvoiceRepository invoiceRepository,
      ProductRepository productRepository) {
    return new EditBillViewModel(invoiceRepository, productRepository);
  }
}
