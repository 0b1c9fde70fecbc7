/*
 * Creates ProductionViewModel instances from two providers. The constructor or create stores them,
 * and each get call pulls one repository from each and passes both to newInstance.
 */
package com.lanvitra.app.ui.production;

import com.lanvitra.app.data.repository.ProductRepository;
import com.lanvitra.app.data.repository.ProductionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductionViewModel_Factory implements Factory<ProductionViewModel> {
  private final Provider<ProductionRepository> productionRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  /**
   * Keeps the providers unresolved; nothing is fetched until get is called.
   */
  public ProductionViewModel_Factory(Provider<ProductionRepository> productionRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.productionRepositoryProvider = productionRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public ProductionViewModel get() {
    // Fetches values on every call and caches nothing, so each get returns a new view model.
    return newInstance(productionRepositoryProvider.get(), productRepositoryProvider.get());
  }

  public static ProductionViewModel_Factory create(
      Provider<ProductionRepository> productionRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new ProductionViewModel_Factory(productionRepositoryProvider, productRepositoryProvider);
  }

  /**
   * Static path for callers that already hold both repositories.
   */
  public static ProductionViewModel newInstance(ProductionRepository productionRepository,
      ProductRepository productRepository) {
    return new ProductionViewModel(productionRepository, productRepository);
  }
}
