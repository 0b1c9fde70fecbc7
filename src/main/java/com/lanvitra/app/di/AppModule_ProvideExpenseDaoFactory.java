/*
 * Supplies ExpenseDao on request: each get() pulls the AppDatabase from its provider and asks
 * AppModule for the DAO.
 */
package com.lanvitra.app.di;

import com.lanvitra.app.data.local.AppDatabase;
import com.lanvitra.app.data.local.dao.ExpenseDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideExpenseDaoFactory implements Factory<ExpenseDao> {
  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvideExpenseDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ExpenseDao get() {
    return provideExpenseDao(databaseProvider.get());
  }

  public static AppModule_ProvideExpenseDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideExpenseDaoFactory(databaseProvider);
  }

  /**
   * This static method can be called without a factory instance;
   * Preconditions.checkNotNullFromProvides throws if AppModule's method returns null, so callers
   * get a DAO or an exception.
   */
  public static ExpenseDao provideExpenseDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideExpenseDao(database));
  }
}
