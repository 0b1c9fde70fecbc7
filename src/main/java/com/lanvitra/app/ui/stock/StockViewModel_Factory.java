/*
 * Creates StockViewModel for Dagger; each get call resolves the product repository provider and
 * passes the result to newInstance, which invokes the constructor.
 */
package com.lanvitra.app.ui.stock;

import com.lanvitra.app.data.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockViewModel_Factory implements Factory<StockViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  public StockViewModel_Factory(Provider<ProductRepository> productRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public StockViewModel get() {
    return newInstance(productRepositoryProvider.get());
  }

  public static StockViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider) {
    // Only wraps the constructor without checking the provider, so a null one fails at the first
    // get.
    return new StockViewModel_Factory(productRepositoryProvider);
  }

  public static StockViewModel newInstance(ProductRepository productRepository) {
    return new StockViewModel(productRepository);
  }
}
