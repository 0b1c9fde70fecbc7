/*
 * Supplies ProductDao: the constructor only stores the database provider, and the database is
 * requested on each get(), not when the factory is made.
 */
package com.lanvitra.app.di;

import com.lanvitra.app.data.local.AppDatabase;
import com.lanvitra.app.data.local.dao.ProductDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideProductDaoFactory implements Factory<ProductDao> {
  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvideProductDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ProductDao get() {
    return provideProductDao(databaseProvider.get());
  }

  public static AppModule_ProvideProductDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideProductDaoFactory(databaseProvider);
  }

  /**
   * This static entry takes the database directly instead of from the provider, passes it to
   * AppModule, and rejects a null DAO.
   */
  public static ProductDao provideProductDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideProductDao(database));
  }
}
