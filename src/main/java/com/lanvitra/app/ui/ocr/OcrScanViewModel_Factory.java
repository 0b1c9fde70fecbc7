/*
 * Creates OcrScanViewModel for dependency injection from two providers, one for ProductRepository
 * and one for CartImportBuffer. The create method only wraps the providers and builds nothing.
 * Each get call resolves both providers, repository first, and hands them to newInstance, which
 * calls the constructor.
 */
package com.lanvitra.app.ui.ocr;

import com.lanvitra.app.data.repository.ProductRepository;
import com.lanvitra.app.ui.voice.CartImportBuffer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OcrScanViewModel_Factory implements Factory<OcrScanViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<CartImportBuffer> cartImportBufferProvider;

  public OcrScanViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<CartImportBuffer> cartImportBufferProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.cartImportBufferProvider = cartImportBufferProvider;
  }

  @Override
  public OcrScanViewModel get() {
    // Both providers are asked on every call, so each view model is new. Whether the
    // CartImportBuffer it receives is shared with other screens is up to the provider passed in.
    return newInstance(productRepositoryProvider.get(), cartImportBufferProvider.get());
  }

  public static OcrScanViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CartImportBuffer> cartImportBufferProvider) {
    return new OcrScanViewModel_Factory(productRepositoryProvider, cartImportBufferProvider);
  }

  public static OcrScanViewModel newInstance(ProductRepository productRepository,
      CartImportBuffer cartImportBuffer) {
    return new OcrScanViewModel(productRepository, cartImportBuffer);
  }
}
