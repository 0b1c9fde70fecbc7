/*
 * Creates a CustomerViewModel from a CustomerRepository on each get call, pulling a new value from
 * the stored provider and handing it to newInstance, which invokes the constructor.
 */
package com.lanvitra.app.ui.customers;

import com.lanvitra.app.data.repository.CustomerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerViewModel_Factory implements Factory<CustomerViewModel> {
  private final Provider<CustomerRepository> customerRepositoryProvider;

  public CustomerViewModel_Factory(Provider<CustomerRepository> customerRepositoryProvider) {
    this.customerRepositoryProvider = customerRepositoryProvider;
  }

  @Override
  public CustomerViewModel get() {
    return newInstance(customerRepositoryProvider.get());
  }

  public static CustomerViewModel_Factory create(
      Provider<CustomerRepository> customerRepositoryProvider) {
    return new CustomerViewModel_Factory(customerRepositoryProvider);
  }

  /**
   * Static and needs no factory state, so it can build the view model from any repository the
   * caller already holds.
   */
  public static CustomerViewModel newInstance(CustomerRepository customerRepository) {
    return new CustomerViewModel(customerRepository);
  }
}
