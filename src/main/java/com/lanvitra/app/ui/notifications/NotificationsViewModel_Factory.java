/*
 * Creates NotificationsViewModel for dependency injection from a single ApiService provider. The
 * create method only stores the provider. Each get call resolves it and passes the result to
 * newInstance, which calls the constructor.
 */
package com.lanvitra.app.ui.notifications;

import com.lanvitra.app.data.remote.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  public NotificationsViewModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public NotificationsViewModel get() {
    // The provider is resolved on every call, so each view model is new; whether the ApiService is
    // shared depends on the provider.
    return newInstance(apiServiceProvider.get());
  }

  public static NotificationsViewModel_Factory create(Provider<ApiService> apiServiceProvider) {
    return new NotificationsViewModel_Factory(apiServiceProvider);
  }

  public static NotificationsViewModel newInstance(ApiService apiService) {
    return new NotificationsViewModel(apiService);
  }
}
