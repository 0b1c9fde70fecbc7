/*
 * Supplies the CustomerDao for injection. get() pulls an AppDatabase from the single provider it
 * holds and hands it to AppModule.INSTANCE.provideCustomerDao, whose result must not be null.
 * Nothing is cached, so each call repeats both steps.
 */
package com.lanvitra.app.di;

import com.lanvitra.app.data.local.AppDatabase;
import com.lanvitra.app.data.local.dao.CustomerDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCustomerDaoFactory implements Factory<CustomerDao> {
  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvideCustomerDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CustomerDao get() {
    return provideCustomerDao(databaseProvider.get());
  }

  public static AppModule_ProvideCustomerDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideCustomerDaoFactory(databaseProvider);
  }

  /**
   * This static method lets a caller that already has the AppDatabase skip the Provider step.
   */
  public static CustomerDao provideCustomerDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCustomerDao(database));
  }
}
