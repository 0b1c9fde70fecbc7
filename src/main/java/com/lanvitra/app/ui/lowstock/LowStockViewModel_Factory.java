/*
 * Builds LowStockViewModel instances for dependency injection by pulling a ProductRepository from
 * the held provider and passing it to newInstance. The static create and newInstance methods let
 * other wiring code make the factory or the view model without an instance.
 */
package com.lanvitra.app.ui.lowstock;

import com.lanvitra.app.data.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LowStockViewModel_Factory implements Factory<LowStockViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  public LowStockViewModel_Factory(Provider<ProductRepository> productRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public LowStockViewModel get() {
    // The provider is asked again on every call, so each get returns a new view model, and the
    // provider decides whether the repository is shared.
    return newInstance(productRepositoryProvider.get());
  }

  public static LowStockViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider) {
    return new LowStockViewModel_Factory(productRepositoryProvider);
  }

  public static LowStockViewModel newInstance(ProductRepository productRepository) {
    return new LowStockViewModel(productRepository);
  }
}
