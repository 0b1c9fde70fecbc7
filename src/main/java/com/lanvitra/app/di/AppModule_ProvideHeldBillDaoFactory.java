/*
 * Supplies the HeldBillDao. Each get() resolves an AppDatabase from databaseProvider and passes it
 * to AppModule.INSTANCE.provideHeldBillDao. A null return is turned into a NullPointerException,
 * and no DAO is kept between calls.
 */
package com.lanvitra.app.di;

import com.lanvitra.app.data.local.AppDatabase;
import com.lanvitra.app.data.local.dao.HeldBillDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideHeldBillDaoFactory implements Factory<HeldBillDao> {
  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvideHeldBillDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public HeldBillDao get() {
    return provideHeldBillDao(databaseProvider.get());
  }

  public static AppModule_ProvideHeldBillDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideHeldBillDaoFactory(databaseProvider);
  }

  public static HeldBillDao provideHeldBillDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideHeldBillDao(database));
  }
}
