/*
 * Builds DashboardViewModel instances for Dagger from six Providers, one for each constructor
 * dependency, which the factory stores when it is constructed. Each get() call asks every Provider
 * for its value and hands the six results, in a fixed order, to newInstance. newInstance calls the
 * view model constructor. create offers a static way to wire the factory, and newInstance can be
 * called directly when the dependencies are already resolved.
 */
package com.lanvitra.app.ui.dashboard;

import com.lanvitra.app.data.repository.AuthRepository;
import com.lanvitra.app.data.repository.InvoiceRepository;
import com.lanvitra.app.data.repository.ProductRepository;
import com.lanvitra.app.data.repository.SalesmanRepository;
import com.lanvitra.app.data.repository.SyncRepository;
import com.lanvitra.app.util.RoleHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  /**
   * Providers are kept unresolved, so no repository or helper is obtained until get() runs.
   */
  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<SyncRepository> syncRepositoryProvider;

  private final Provider<RoleHelper> roleHelperProvider;

  private final Provider<SalesmanRepository> salesmanRepositoryProvider;

  /**
   * Only stores the Providers. No dependency is requested here, so building the factory has no
   * side effects on the repositories.
   */
  public DashboardViewModel_Factory(Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider, Provider<RoleHelper> roleHelperProvider,
      Provider<SalesmanRepository> salesmanRepositoryProvider) {
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.roleHelperProvider = roleHelperProvider;
    this.salesmanRepositoryProvider = salesmanRepositoryProvider;
  }

  @Override
  public DashboardViewModel get() {
    // The arguments must stay in the order of newInstance's parameters, which match the
    // DashboardViewModel constructor. Because newInstance always calls new, every get() returns a
    // distinct view model.
    return newInstance(invoiceRepositoryProvider.get(), authRepositoryProvider.get(), productRepositoryProvider.get(), syncRepositoryProvider.get(), roleHelperProvider.get(), salesmanRepositoryProvider.get());
  }

  /**
   * Returns a new factory on every call, with no shared instance, because each factory holds its
   * own set of Providers.
   */
  public static DashboardViewModel_Factory create(
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider, Provider<RoleHelper> roleHelperProvider,
      Provider<SalesmanRepository> salesmanRepositoryProvider) {
    return new DashboardViewModel_Factory(invoiceRepositoryProvider, authRepositoryProvider, productRepositoryProvider, syncRepositoryProvider, roleHelperProvider, salesmanRepositoryProvider);
  }

  /**
   * get() delegates here, so building through Providers and building from already-resolved
   * dependencies produce the view model the same way.
   */
  public static DashboardViewModel newInstance(InvoiceRepository invoiceRepository,
      AuthRepository authRepository, ProductRepository productRepository,
      SyncRepository syncRepository, RoleHelper roleHelper,
      SalesmanRepository salesmanRepository) {
    return new DashboardViewModel(invoiceRepository, authRepository, productRepository, syncRepository, roleHelper, salesmanRepository);
  }
}
