/*
 * Creates an AddCustomerViewModel from a CustomerRepository on every get, taking a fresh value
 * from the stored provider and passing it to newInstance, which calls the constructor directly.
 */
package com.lanvitra.app.ui.customers;

import com.lanvitra.app.data.repository.CustomerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddCustomerViewModel_Factory implements Factory<AddCustomerViewModel> {
  private final Provider<CustomerRepository> customerRepositoryProvider;

  public AddCustomerViewModel_Factory(Provider<CustomerRepository> customerRepositoryProvider) {
    this.customerRepositoryProvider = customerRepositoryProvider;
  }

  @Override
  public AddCustomerViewModel get() {
    return newInstance(customerRepositoryProvider.get());
  }

  public static AddCustomerViewModel_Factory create(
      Provider<CustomerRepository> customerRepositoryProvider) {
    return new AddCustomerViewModel_Factory(customerRepositoryProvider);
  }

  /**
   * Static and stateless, so a view model can be built here from a repository already at hand,
   * without any factory instance.
   */
  public static AddCustomerViewModel newInstance(CustomerRepository customerRepository) {
    return new AddCustomerViewModel(customerRepository);
  }
}
