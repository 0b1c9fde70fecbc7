/*
 * Builds CreateReturnViewModel instances for Dagger. Three providers, for InvoiceRepository,
 * ReturnRepository and Gson, are stored at construction. Each get() resolves all three and passes
 * them to newInstance, which calls the view model's constructor. Callers holding ready objects can
 * use newInstance directly.
 */
package com.lanvitra.app.ui.returns;

import com.lanvitra.app.data.repository.InvoiceRepository;
import com.lanvitra.app.data.repository.ReturnRepository;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CreateReturnViewModel_Factory implements Factory<CreateReturnViewModel> {
  // Providers are stored unresolved, so nothing is fetched until get() runs.
  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  private final Provider<ReturnRepository> returnRepositoryProvider;

  private final Provider<Gson> gsonProvider;

  public CreateReturnViewModel_Factory(Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<ReturnRepository> returnRepositoryProvider, Provider<Gson> gsonProvider) {
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
    this.returnRepositoryProvider = returnRepositoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CreateReturnViewModel get() {
    // Providers are queried in constructor argument order on every call, so each get() yields a
    // new view model. Whether the Gson instance or the repositories are shared depends on their
    // own bindings.
    return newInstance(invoiceRepositoryProvider.get(), returnRepositoryProvider.get(), gsonProvider.get());
  }

  public static CreateReturnViewModel_Factory create(
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<ReturnRepository> returnRepositoryProvider, Provider<Gson> gsonProvider) {
    return new CreateReturnViewModel_Factory(invoiceRepositoryProvider, returnRepositoryProvider, gsonProvider);
  }

  // Argument order must match CreateReturnViewModel's constructor.
  public static CreateReturnViewModel newInstance(InvoiceRepository invoiceRepository,
      ReturnRepository returnRepository, Gson gson) {
    return new CreateReturnViewModel(invoiceRepository, returnRepository, gson);
  }
}
