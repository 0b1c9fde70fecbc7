/*
 * Builds a CustomerLedgerViewModel from four injected dependencies whenever one is requested. The
 * constructor or create stores one Provider per dependency. Each get call asks every provider for
 * a fresh value and passes them to newInstance, which calls the view model's constructor directly.
 * Because the providers are queried on each get and newInstance uses new, every call yields a
 * distinct view model, while whether the dependencies themselves are shared depends on how their
 * providers were bound.
 */
package com.lanvitra.app.ui.customerledger;

import androidx.lifecycle.SavedStateHandle;

import com.lanvitra.app.data.remote.ApiService;
import com.lanvitra.app.data.repository.CustomerRepository;
import com.lanvitra.app.data.repository.InvoiceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerLedgerViewModel_Factory implements Factory<CustomerLedgerViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  private final Provider<ApiService> apiServiceProvider;

  public CustomerLedgerViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<ApiService> apiServiceProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CustomerLedgerViewModel get() {
    // Providers are read in the same order as newInstance's parameters and the view model
    // constructor's, with the SavedStateHandle first, so reordering any one of these breaks the
    // match.
    return newInstance(savedStateHandleProvider.get(), customerRepositoryProvider.get(), invoiceRepositoryProvider.get(), apiServiceProvider.get());
  }

  /**
   * Static counterpart to the constructor, letting callers obtain a factory from the four
   * providers without naming the class with new.
   */
  public static CustomerLedgerViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<ApiService> apiServiceProvider) {
    return new CustomerLedgerViewModel_Factory(savedStateHandleProvider, customerRepositoryProvider, invoiceRepositoryProvider, apiServiceProvider);
  }

  public static CustomerLedgerViewModel newInstance(SavedStateHandle savedStateHandle,
      CustomerRepository customerRepository, InvoiceRepository invoiceRepository,
      ApiService apiService) {
    return new CustomerLedgerViewModel(savedStateHandle, customerRepository, invoiceRepository, apiService);
  }
}
