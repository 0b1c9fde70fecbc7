/*
 * Creates NotesViewModel for dependency injection from an ApiService provider and a
 * CustomerRepository provider. The create method only stores the two providers and builds neither
 * dependency. Each get call resolves both providers and passes the results to newInstance in
 * constructor order, API service first. So every get returns a fresh view model.
 */
package com.lanvitra.app.ui.notes;

import com.lanvitra.app.data.remote.ApiService;
import com.lanvitra.app.data.repository.CustomerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotesViewModel_Factory implements Factory<NotesViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  public NotesViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<CustomerRepository> customerRepositoryProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
  }

  @Override
  public NotesViewModel get() {
    return newInstance(apiServiceProvider.get(), customerRepositoryProvider.get());
  }

  public static NotesViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<CustomerRepository> customerRepositoryProvider) {
    return new NotesViewModel_Factory(apiServiceProvider, customerRepositoryProvider);
  }

  /**
   * Calls the constructor directly, so callers that already hold both dependencies can skip the
   * providers.
   */
  public static NotesViewModel newInstance(ApiService apiService,
      CustomerRepository customerRepository) {
    return new NotesViewModel(apiService, customerRepository);
  }
}
