/*
 * Creates GstViewModel for Dagger from an API service provider and a context provider; get
 * resolves both on each call, API service first, and passes them to newInstance, which calls the
 * constructor.
 */
package com.lanvitra.app.ui.tax;

import android.content.Context;

import com.lanvitra.app.data.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GstViewModel_Factory implements Factory<GstViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Context> appContextProvider;

  public GstViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<Context> appContextProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public GstViewModel get() {
    return newInstance(apiServiceProvider.get(), appContextProvider.get());
  }

  public static GstViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<Context> appContextProvider) {
    return new GstViewModel_Factory(apiServiceProvider, appContextProvider);
  }

  public static GstViewModel newInstance(ApiService apiService, Context appContext) {
    // Accepts already-built values, so it can be called directly without any providers.
    return new GstViewModel(apiService, appContext);
  }
}
