/*
 * Builds ServerReportsViewModel instances for Dagger from a single ApiService provider. get()
 * resolves the provider each time and passes the service to newInstance, which calls the
 * constructor, so each call returns a new view model.
 */
package com.lanvitra.app.ui.reports;

import com.lanvitra.app.data.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ServerReportsViewModel_Factory implements Factory<ServerReportsViewModel> {
  // The provider is kept unresolved until get(), so the service is not fetched early.
  private final Provider<ApiService> apiServiceProvider;

  public ServerReportsViewModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ServerReportsViewModel get() {
    return newInstance(apiServiceProvider.get());
  }

  public static ServerReportsViewModel_Factory create(Provider<ApiService> apiServiceProvider) {
    return new ServerReportsViewModel_Factory(apiServiceProvider);
  }

  // Usable directly when an ApiService is already available.
  public static ServerReportsViewModel newInstance(ApiService apiService) {
    return new ServerReportsViewModel(apiService);
  }
}
