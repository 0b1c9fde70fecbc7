/*
 * Builds PosViewModel instances for Dagger from ten dependency providers. The constructor or
 * create stores the providers. Each get call then pulls one value from every provider, in the
 * PosViewModel constructor's parameter order, and hands them to newInstance, which calls that
 * constructor. Nothing is cached here, so every get yields a new view model. Whether its
 * dependencies are shared depends on how the supplied providers are scoped.
 */
package com.lanvitra.app.ui.pos;

import android.app.Application;

import com.lanvitra.app.data.local.dao.HeldBillDao;
import com.lanvitra.app.data.repository.CompanyRepository;
import com.lanvitra.app.data.repository.CustomerRepository;
import com.lanvitra.app.data.repository.InvoiceRepository;
import com.lanvitra.app.data.repository.ProductRepository;
import com.lanvitra.app.data.repository.RewardsRepository;
import com.lanvitra.app.printer.BluetoothPrinter;
import com.lanvitra.app.ui.voice.CartImportBuffer;
import com.lanvitra.app.util.NetworkUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PosViewModel_Factory implements Factory<PosViewModel> {
  /**
   * Each field holds one provider per PosViewModel constructor parameter. None is read until get
   * runs, so dependencies are only resolved when a view model is actually requested.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  private final Provider<BluetoothPrinter> bluetoothPrinterProvider;

  private final Provider<HeldBillDao> heldBillDaoProvider;

  private final Provider<CartImportBuffer> cartImportBufferProvider;

  private final Provider<CompanyRepository> companyRepositoryProvider;

  private final Provider<RewardsRepository> rewardsRepositoryProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  /**
   * Stores the providers without calling them, so building the factory never triggers creation of
   * the repositories, the printer or the DAO. The parameter order mirrors newInstance and the
   * PosViewModel constructor.
   */
  public PosViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<BluetoothPrinter> bluetoothPrinterProvider,
      Provider<HeldBillDao> heldBillDaoProvider,
      Provider<CartImportBuffer> cartImportBufferProvider,
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<RewardsRepository> rewardsRepositoryProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    this.applicationProvider = applicationProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
    this.bluetoothPrinterProvider = bluetoothPrinterProvider;
    this.heldBillDaoProvider = heldBillDaoProvider;
    this.cartImportBufferProvider = cartImportBufferProvider;
    this.companyRepositoryProvider = companyRepositoryProvider;
    this.rewardsRepositoryProvider = rewardsRepositoryProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  @Override
  public PosViewModel get() {
    // The get calls run left to right, so a provider that throws stops the later ones from being
    // asked. The argument order must stay aligned with newInstance, although the ten distinct
    // types make a mismatch fail to compile.
    return newInstance(applicationProvider.get(), productRepositoryProvider.get(), customerRepositoryProvider.get(), invoiceRepositoryProvider.get(), bluetoothPrinterProvider.get(), heldBillDaoProvider.get(), cartImportBufferProvider.get(), companyRepositoryProvider.get(), rewardsRepositoryProvider.get(), networkUtilsProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same ten providers in the same order and
   * adding no caching or checks.
   */
  public static PosViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<BluetoothPrinter> bluetoothPrinterProvider,
      Provider<HeldBillDao> heldBillDaoProvider,
      Provider<CartImportBuffer> cartImportBufferProvider,
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<RewardsRepository> rewardsRepositoryProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    return new PosViewModel_Factory(applicationProvider, productRepositoryProvider, customerRepositoryProvider, invoiceRepositoryProvider, bluetoothPrinterProvider, heldBillDaoProvider, cartImportBufferProvider, companyRepositoryProvider, rewardsRepositoryProvider, networkUtilsProvider);
  }

  /**
   * Builds a view model from already-resolved instances, letting callers bypass providers. get
   * funnels through here, so construction lives in one place.
   */
  public static PosViewModel newInstance(Application application,
      ProductRepository productRepository, CustomerRepository customerRepository,
      InvoiceRepository invoiceRepository, BluetoothPrinter bluetoothPrinter,
      HeldBillDao heldBillDao, CartImportBuffer cartImportBuffer,
      CompanyRepository companyRepository, RewardsRepository rewardsRepository,
      NetworkUtils networkUtils) {
    return new PosViewModel(application, productRepository, customerRepository, invoiceRepository, bluetoothPrinter, heldBillDao, cartImportBuffer, companyRepository, rewardsRepository, networkUtils);
  }
}
