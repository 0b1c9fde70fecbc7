/*
 * Supplies the InvoiceDao by resolving an AppDatabase through databaseProvider on each get() and
 * delegating to AppModule.INSTANCE.provideInvoiceDao. That method must not return null, or
 * checkNotNullFromProvides throws. This class keeps no instance between calls.
 */
package com.lanvitra.app.di;

import com.lanvitra.app.data.local.AppDatabase;
import com.lanvitra.app.data.local.dao.InvoiceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideInvoiceDaoFactory implements Factory<InvoiceDao> {
  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvideInvoiceDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public InvoiceDao get() {
    return provideInvoiceDao(databaseProvider.get());
  }

  public static AppModule_ProvideInvoiceDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideInvoiceDaoFactory(databaseProvider);
  }

  public static InvoiceDao provideInvoiceDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideInvoiceDao(database));
  }
}
