/*
 * Builds a DailyClosingViewModel from an ApiService, two DAOs and a Gson instance. The constructor
 * or create stores one Provider for each. Every get call reads all four providers anew and
 * forwards the values to newInstance, which calls the view model constructor, so each request
 * yields a separate view model.
 */
package com.lanvitra.app.ui.dailyclosing;

import com.lanvitra.app.data.local.dao.DailyClosingDao;
import com.lanvitra.app.data.local.dao.SyncDao;
import com.lanvitra.app.data.remote.ApiService;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DailyClosingViewModel_Factory implements Factory<DailyClosingViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<DailyClosingDao> dailyClosingDaoProvider;

  private final Provider<SyncDao> syncDaoProvider;

  private final Provider<Gson> gsonProvider;

  public DailyClosingViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<DailyClosingDao> dailyClosingDaoProvider, Provider<SyncDao> syncDaoProvider,
      Provider<Gson> gsonProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.dailyClosingDaoProvider = dailyClosingDaoProvider;
    this.syncDaoProvider = syncDaoProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public DailyClosingViewModel get() {
    // Argument order is ApiService, DailyClosingDao, SyncDao, then Gson, and it must stay aligned
    // with newInstance and the constructor; the two DAO parameters differ in type, so a swap there
    // is caught at compile time.
    return newInstance(apiServiceProvider.get(), dailyClosingDaoProvider.get(), syncDaoProvider.get(), gsonProvider.get());
  }

  public static DailyClosingViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<DailyClosingDao> dailyClosingDaoProvider, Provider<SyncDao> syncDaoProvider,
      Provider<Gson> gsonProvider) {
    return new DailyClosingViewModel_Factory(apiServiceProvider, dailyClosingDaoProvider, syncDaoProvider, gsonProvider);
  }

  /**
   * Static path that builds the view model from dependencies the caller already holds, with no
   * providers involved.
   */
  public static DailyClosingViewModel newInstance(ApiService apiService,
      DailyClosingDao dailyClosingDao, SyncDao syncDao, Gson gson) {
    return new DailyClosingViewModel(apiService, dailyClosingDao, syncDao, gson);
  }
}
