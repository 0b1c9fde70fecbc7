/*
 * Supplies the DailyClosingDao. get() resolves an AppDatabase through databaseProvider and
 * delegates to AppModule.INSTANCE.provideDailyClosingDao, which throws a NullPointerException if
 * it returns null. This class holds no DAO of its own.
 */
package com.lanvitra.app.di;

import com.lanvitra.app.data.local.AppDatabase;
import com.lanvitra.app.data.local.dao.DailyClosingDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDailyClosingDaoFactory implements Factory<DailyClosingDao> {
  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvideDailyClosingDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DailyClosingDao get() {
    return provideDailyClosingDao(databaseProvider.get());
  }

  /**
   * create does the same as the constructor and is its static form.
   */
  public static AppModule_ProvideDailyClosingDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideDailyClosingDaoFactory(databaseProvider);
  }

  public static DailyClosingDao provideDailyClosingDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDailyClosingDao(database));
  }
}
