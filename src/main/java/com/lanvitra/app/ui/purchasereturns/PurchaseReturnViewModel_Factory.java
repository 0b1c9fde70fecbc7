/*
 * Builds PurchaseReturnViewModel instances for Dagger from an API service provider and a product
 * repository provider. Each get call reads both providers and passes their values to newInstance,
 * which calls the view model constructor. create builds the factory, and newInstance serves
 * callers that already hold both dependencies.
 */
package com.lanvitra.app.ui.purchasereturns;

import com.lanvitra.app.data.remote.ApiService;
import com.lanvitra.app.data.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseReturnViewModel_Factory implements Factory<PurchaseReturnViewModel> {
  /**
   * Stores providers rather than instances, so each get call asks them for current values.
   */
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public PurchaseReturnViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public PurchaseReturnViewModel get() {
    // Arguments are read in constructor order: API service first, then product repository.
    return newInstance(apiServiceProvider.get(), productRepositoryProvider.get());
  }

  public static PurchaseReturnViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new PurchaseReturnViewModel_Factory(apiServiceProvider, productRepositoryProvider);
  }

  public static PurchaseReturnViewModel newInstance(ApiService apiService,
      ProductRepository productRepository) {
    return new PurchaseReturnViewModel(apiService, productRepository);
  }
}
