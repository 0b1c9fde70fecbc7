/*
 * Builds ReturnListViewModel instances for Dagger from a single ReturnRepository provider. get()
 * resolves the provider each time and passes the repository to newInstance, which calls the
 * constructor, so every call yields a fresh view model.
 */
package com.lanvitra.app.ui.returns;

import com.lanvitra.app.data.repository.ReturnRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReturnListViewModel_Factory implements Factory<ReturnListViewModel> {
  // The provider is stored unresolved, so the repository is fetched only when get() runs.
  private final Provider<ReturnRepository> returnRepositoryProvider;

  public ReturnListViewModel_Factory(Provider<ReturnRepository> returnRepositoryProvider) {
    this.returnRepositoryProvider = returnRepositoryProvider;
  }

  @Override
  public ReturnListViewModel get() {
    return newInstance(returnRepositoryProvider.get());
  }

  public static ReturnListViewModel_Factory create(
      Provider<ReturnRepository> returnRepositoryProvider) {
    return new ReturnListViewModel_Factory(returnRepositoryProvider);
  }

  // Usable directly when a repository is already at hand, bypassing the provider.
  public static ReturnListViewModel newInstance(ReturnRepository returnRepository) {
    return new ReturnListViewModel(returnRepository);
  }
}
