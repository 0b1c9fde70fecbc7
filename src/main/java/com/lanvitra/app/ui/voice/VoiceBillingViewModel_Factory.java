/*
 * Builds VoiceBillingViewModel objects for Dagger from three injected providers: an application
 * Context, a ProductRepository and a CartImportBuffer. The providers are stored at construction.
 * Each get call asks every provider for a value and passes the three values, in that order, to the
 * view model constructor through newInstance.
 */
package com.lanvitra.app.ui.voice;

import android.content.Context;

import com.lanvitra.app.data.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoiceBillingViewModel_Factory implements Factory<VoiceBillingViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<CartImportBuffer> cartImportBufferProvider;

  public VoiceBillingViewModel_Factory(Provider<Context> appContextProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CartImportBuffer> cartImportBufferProvider) {
    this.appContextProvider = appContextProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.cartImportBufferProvider = cartImportBufferProvider;
  }

  @Override
  public VoiceBillingViewModel get() {
    // The providers are queried on every call, so whether view models share these dependencies
    // depends on how each dependency is itself bound.
    return newInstance(appContextProvider.get(), productRepositoryProvider.get(), cartImportBufferProvider.get());
  }

  public static VoiceBillingViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CartImportBuffer> cartImportBufferProvider) {
    return new VoiceBillingViewModel_Factory(appContextProvider, productRepositoryProvider, cartImportBufferProvider);
  }

  public static VoiceBillingViewModel newInstance(Context appContext,
      ProductRepository productRepository, CartImportBuffer cartImportBuffer) {
    return new VoiceBillingViewModel(appContext, productRepository, cartImportBuffer);
  }
}
