/*
 * Wires the billing app's object graph. A root component, built from the application context,
 * creates and caches the database, the network stack, the repositories and the helpers, then hands
 * them to child components for retained activities, activities, ViewModels, fragments, views and
 * services. Each component resolves its bindings through a SwitchingProvider, whose integer id
 * selects one construction case; singletons are wrapped so each is built once, on first request.
 * The ApiService binding starts as a delegate placeholder because the auth interceptor it
 * indirectly needs points back at it. ViewModels are looked up by class name through maps given to
 * the framework's ViewModel factory, and background workers are looked up by the worker's class
 * name.
 */
package com.lanvitra.app;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.lanvitra.app.data.local.AppDatabase;
import com.lanvitra.app.data.local.SettingsManager;
import com.lanvitra.app.data.local.TokenManager;
import com.lanvitra.app.data.local.dao.BatchDao;
import com.lanvitra.app.data.local.dao.CustomerDao;
import com.lanvitra.app.data.local.dao.DailyClosingDao;
import com.lanvitra.app.data.local.dao.ExpenseDao;
import com.lanvitra.app.data.local.dao.HeldBillDao;
import com.lanvitra.app.data.local.dao.InvoiceDao;
import com.lanvitra.app.data.local.dao.ProductDao;
import com.lanvitra.app.data.local.dao.SyncDao;
import com.lanvitra.app.data.location.LocationRepository;
import com.lanvitra.app.data.remote.ApiService;
import com.lanvitra.app.data.remote.AuthInterceptor;
import com.lanvitra.app.data.repository.AuthRepository;
import com.lanvitra.app.data.repository.CompanyRepository;
import com.lanvitra.app.data.repository.CustomerRepository;
import com.lanvitra.app.data.repository.ExpenseRepository;
import com.lanvitra.app.data.repository.InvoiceRepository;
import com.lanvitra.app.data.repository.ProductRepository;
import com.lanvitra.app.data.repository.ProductionRepository;
import com.lanvitra.app.data.repository.ReturnRepository;
import com.lanvitra.app.data.repository.RewardsRepository;
import com.lanvitra.app.data.repository.SalesmanRepository;
import com.lanvitra.app.data.repository.SyncRepository;
import com.lanvitra.app.di.AppModule_ProvideApiServiceFactory;
import com.lanvitra.app.di.AppModule_ProvideAppDatabaseFactory;
import com.lanvitra.app.di.AppModule_ProvideBatchDaoFactory;
import com.lanvitra.app.di.AppModule_ProvideCustomerDaoFactory;
import com.lanvitra.app.di.AppModule_ProvideDailyClosingDaoFactory;
import com.lanvitra.app.di.AppModule_ProvideDatabaseKeyFactory;
import com.lanvitra.app.di.AppModule_ProvideExpenseDaoFactory;
import com.lanvitra.app.di.AppModule_ProvideGsonFactory;
import com.lanvitra.app.di.AppModule_ProvideHeldBillDaoFactory;
import com.lanvitra.app.di.AppModule_ProvideInvoiceDaoFactory;
import com.lanvitra.app.di.AppModule_ProvideOkHttpClientFactory;
import com.lanvitra.app.di.AppModule_ProvideProductDaoFactory;
import com.lanvitra.app.di.AppModule_ProvideRetrofitFactory;
import com.lanvitra.app.di.AppModule_ProvideSyncDaoFactory;
import com.lanvitra.app.di.AppModule_ProvideTokenManagerFactory;
import com.lanvitra.app.printer.BluetoothPrinter;
import com.lanvitra.app.sync.SyncWorker;
import com.lanvitra.app.sync.SyncWorker_AssistedFactory;
import com.lanvitra.app.ui.auth.LoginViewModel;
import com.lanvitra.app.ui.auth.LoginViewModel_HiltModules;
import com.lanvitra.app.ui.auth.LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.auth.LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.auth.SignupViewModel;
import com.lanvitra.app.ui.auth.SignupViewModel_HiltModules;
import com.lanvitra.app.ui.auth.SignupViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.auth.SignupViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.customerledger.CustomerLedgerViewModel;
import com.lanvitra.app.ui.customerledger.CustomerLedgerViewModel_HiltModules;
import com.lanvitra.app.ui.customerledger.CustomerLedgerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.customerledger.CustomerLedgerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.customers.AddCustomerViewModel;
import com.lanvitra.app.ui.customers.AddCustomerViewModel_HiltModules;
import com.lanvitra.app.ui.customers.AddCustomerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.customers.AddCustomerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.customers.CustomerViewModel;
import com.lanvitra.app.ui.customers.CustomerViewModel_HiltModules;
import com.lanvitra.app.ui.customers.CustomerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.customers.CustomerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.dailyclosing.DailyClosingViewModel;
import com.lanvitra.app.ui.dailyclosing.DailyClosingViewModel_HiltModules;
import com.lanvitra.app.ui.dailyclosing.DailyClosingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.dailyclosing.DailyClosingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.dashboard.DashboardViewModel;
import com.lanvitra.app.ui.dashboard.DashboardViewModel_HiltModules;
import com.lanvitra.app.ui.dashboard.DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.dashboard.DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.expenses.ExpenseViewModel;
import com.lanvitra.app.ui.expenses.ExpenseViewModel_HiltModules;
import com.lanvitra.app.ui.expenses.ExpenseViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.expenses.ExpenseViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.invoices.EditBillViewModel;
import com.lanvitra.app.ui.invoices.EditBillViewModel_HiltModules;
import com.lanvitra.app.ui.invoices.EditBillViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.invoices.EditBillViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.invoices.InvoiceDetailViewModel;
import com.lanvitra.app.ui.invoices.InvoiceDetailViewModel_HiltModules;
import com.lanvitra.app.ui.invoices.InvoiceDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.invoices.InvoiceDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.invoices.InvoiceViewModel;
import com.lanvitra.app.ui.invoices.InvoiceViewModel_HiltModules;
import com.lanvitra.app.ui.invoices.InvoiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.invoices.InvoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.lowstock.LowStockViewModel;
import com.lanvitra.app.ui.lowstock.LowStockViewModel_HiltModules;
import com.lanvitra.app.ui.lowstock.LowStockViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.lowstock.LowStockViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.navigation.SessionViewModel;
import com.lanvitra.app.ui.navigation.SessionViewModel_HiltModules;
import com.lanvitra.app.ui.navigation.SessionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.navigation.SessionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.notes.NotesViewModel;
import com.lanvitra.app.ui.notes.NotesViewModel_HiltModules;
import com.lanvitra.app.ui.notes.NotesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.notes.NotesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.notifications.NotificationsViewModel;
import com.lanvitra.app.ui.notifications.NotificationsViewModel_HiltModules;
import com.lanvitra.app.ui.notifications.NotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.notifications.NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.ocr.OcrScanViewModel;
import com.lanvitra.app.ui.ocr.OcrScanViewModel_HiltModules;
import com.lanvitra.app.ui.ocr.OcrScanViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.ocr.OcrScanViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.pos.PosViewModel;
import com.lanvitra.app.ui.pos.PosViewModel_HiltModules;
import com.lanvitra.app.ui.pos.PosViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.pos.PosViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.production.ProductionViewModel;
import com.lanvitra.app.ui.production.ProductionViewModel_HiltModules;
import com.lanvitra.app.ui.production.ProductionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.production.ProductionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.products.AddProductViewModel;
import com.lanvitra.app.ui.products.AddProductViewModel_HiltModules;
import com.lanvitra.app.ui.products.AddProductViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.products.AddProductViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.products.ProductViewModel;
import com.lanvitra.app.ui.products.ProductViewModel_HiltModules;
import com.lanvitra.app.ui.products.ProductViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.products.ProductViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.proformas.ProformaViewModel;
import com.lanvitra.app.ui.proformas.ProformaViewModel_HiltModules;
import com.lanvitra.app.ui.proformas.ProformaViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.proformas.ProformaViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.purchasereturns.PurchaseReturnViewModel;
import com.lanvitra.app.ui.purchasereturns.PurchaseReturnViewModel_HiltModules;
import com.lanvitra.app.ui.purchasereturns.PurchaseReturnViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.purchasereturns.PurchaseReturnViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.purchases.PurchasesViewModel;
import com.lanvitra.app.ui.purchases.PurchasesViewModel_HiltModules;
import com.lanvitra.app.ui.purchases.PurchasesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.purchases.PurchasesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.quotations.QuotationViewModel;
import com.lanvitra.app.ui.quotations.QuotationViewModel_HiltModules;
import com.lanvitra.app.ui.quotations.QuotationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.quotations.QuotationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.reports.SalesReportViewModel;
import com.lanvitra.app.ui.reports.SalesReportViewModel_HiltModules;
import com.lanvitra.app.ui.reports.SalesReportViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.reports.SalesReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.reports.ServerReportsViewModel;
import com.lanvitra.app.ui.reports.ServerReportsViewModel_HiltModules;
import com.lanvitra.app.ui.reports.ServerReportsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.reports.ServerReportsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.returns.CreateReturnViewModel;
import com.lanvitra.app.ui.returns.CreateReturnViewModel_HiltModules;
import com.lanvitra.app.ui.returns.CreateReturnViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.returns.CreateReturnViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.returns.ReturnListViewModel;
import com.lanvitra.app.ui.returns.ReturnListViewModel_HiltModules;
import com.lanvitra.app.ui.returns.ReturnListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.returns.ReturnListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.settings.BusinessSettingsViewModel;
import com.lanvitra.app.ui.settings.BusinessSettingsViewModel_HiltModules;
import com.lanvitra.app.ui.settings.BusinessSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.settings.BusinessSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.settings.SettingsViewModel;
import com.lanvitra.app.ui.settings.SettingsViewModel_HiltModules;
import com.lanvitra.app.ui.settings.SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.settings.SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.stock.StockViewModel;
import com.lanvitra.app.ui.stock.StockViewModel_HiltModules;
import com.lanvitra.app.ui.stock.StockViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.stock.StockViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.tax.GstViewModel;
import com.lanvitra.app.ui.tax.GstViewModel_HiltModules;
import com.lanvitra.app.ui.tax.GstViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.tax.GstViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.ui.voice.CartImportBuffer;
import com.lanvitra.app.ui.voice.VoiceBillingViewModel;
import com.lanvitra.app.ui.voice.VoiceBillingViewModel_HiltModules;
import com.lanvitra.app.ui.voice.VoiceBillingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.lanvitra.app.ui.voice.VoiceBillingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.lanvitra.app.util.NetworkUtils;
import com.lanvitra.app.util.RoleHelper;
import com.google.gson.Gson;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Entry point to the whole graph. The class itself holds no state; everything lives in the nested
 * component implementations, which are created only through builder().
 */
public final class DaggerBillingApp_HiltComponents_SingletonC {
  /**
   * Private so the class cannot be instantiated; callers go through the static builder instead.
   */
  private DaggerBillingApp_HiltComponents_SingletonC() {
  }

  /**
   * Returns a fresh Builder on every call, so each build() produces an independent root graph with
   * its own singletons.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single module the root component needs. The application context comes from that
   * module and feeds the database, preferences, printer, location and network helpers.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called, and build() refuses to run while
     * it is still null.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null immediately through checkNotNull, so a missing context fails here and not
     * later, deep inside a provider. Calling it twice keeps only the last module passed.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Creates the root component. Every singleton binding is lazy, so nothing is actually
     * constructed until something first asks for it.
     */
    public BillingApp_HiltComponents.SingletonC build() {
      // Throws an IllegalStateException naming ApplicationContextModule if the setter was never
      // called. This stops a graph from existing without a context.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Root component. It owns every application-wide binding as a memoized Provider field, so each
   * repository, DAO and client exists once per component instance and is shared by every child
   * component.
   */
  private static final class SingletonCImpl extends BillingApp_HiltComponents.SingletonC {
    /**
     * Read by the SwitchingProvider cases whenever a binding needs the application Context or
     * Application.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self-reference handed to every SwitchingProvider and child builder, so they can reach the
     * provider fields above at get() time instead of capturing the values.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Memoized database key. It is computed from the context and read only when the database is
     * first opened (case 3).
     */
    private Provider<String> provideDatabaseKeyProvider;

    /**
     * One database instance. Every DAO provider below derives from it, so all DAOs share the same
     * underlying connection.
     */
    private Provider<AppDatabase> provideAppDatabaseProvider;

    private Provider<SyncDao> provideSyncDaoProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<TokenManager> provideTokenManagerProvider;

    /**
     * Holds a DelegateFactory placeholder, not a direct provider. It can then be handed out before
     * the real provider exists, which lets AuthInterceptor receive a lazy handle to it and breaks
     * the construction cycle.
     */
    private Provider<ApiService> provideApiServiceProvider;

    /**
     * One interceptor instance, shared by the OkHttpClient (case 8) and AuthRepository (case 23),
     * so both refer to the same object.
     */
    private Provider<AuthInterceptor> authInterceptorProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<ProductDao> provideProductDaoProvider;

    private Provider<CustomerDao> provideCustomerDaoProvider;

    private Provider<InvoiceDao> provideInvoiceDaoProvider;

    private Provider<ExpenseDao> provideExpenseDaoProvider;

    /**
     * One SettingsManager, shared by repositories, the printer, MainActivity and several
     * ViewModels, so settings read in one place match those read in another.
     */
    private Provider<SettingsManager> settingsManagerProvider;

    private Provider<SyncRepository> syncRepositoryProvider;

    /**
     * Uses SingleCheck rather than DoubleCheck. The value is cached without locking, so concurrent
     * first calls may each build a factory, but only one is kept afterward.
     */
    private Provider<SyncWorker_AssistedFactory> syncWorker_AssistedFactoryProvider;

    private Provider<CustomerRepository> customerRepositoryProvider;

    private Provider<BatchDao> provideBatchDaoProvider;

    private Provider<ProductRepository> productRepositoryProvider;

    /**
     * One LocationRepository, shared by InvoiceRepository and SalesmanRepository.
     */
    private Provider<LocationRepository> locationRepositoryProvider;

    private Provider<InvoiceRepository> invoiceRepositoryProvider;

    private Provider<ReturnRepository> returnRepositoryProvider;

    private Provider<DailyClosingDao> provideDailyClosingDaoProvider;

    private Provider<AuthRepository> authRepositoryProvider;

    private Provider<RoleHelper> roleHelperProvider;

    private Provider<SalesmanRepository> salesmanRepositoryProvider;

    private Provider<ExpenseRepository> expenseRepositoryProvider;

    private Provider<BluetoothPrinter> bluetoothPrinterProvider;

    /**
     * One CartImportBuffer for the whole app. OcrScanViewModel, PosViewModel and
     * VoiceBillingViewModel all receive this same instance, so a cart filled on one screen is
     * visible from the others.
     */
    private Provider<CartImportBuffer> cartImportBufferProvider;

    private Provider<HeldBillDao> provideHeldBillDaoProvider;

    private Provider<RewardsRepository> rewardsRepositoryProvider;

    private Provider<NetworkUtils> networkUtilsProvider;

    private Provider<ProductionRepository> productionRepositoryProvider;

    /**
     * Fills every provider field before the component is returned. Because SwitchingProviders read
     * these fields lazily, they must all be assigned before the first get() anywhere.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
      // Second half of field setup. Its providers have no ordering ties to the first half, because
      // all of them resolve only when first requested.
      initialize2(applicationContextModuleParam);

    }

    /**
     * Maps each worker class name to a provider of its assisted factory. The key must equal
     * SyncWorker's fully qualified class name, because the worker factory matches on the name it
     * is given for each job. Only one worker is registered.
     */
    private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      // The raw Provider cast lets the dagger.internal provider stand in as the javax.inject
      // provider type the map declares, since the former extends the latter.
      return Collections.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>singletonMap("com.lanvitra.app.sync.SyncWorker", ((Provider) (syncWorker_AssistedFactoryProvider)));
    }

    /**
     * Builds a new HiltWorkerFactory around the worker map on each call. The only caller is
     * BillingApp injection, so in practice it runs once per component.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    /**
     * Assigns providers in an order that satisfies one constraint: the ApiService placeholder must
     * exist before AuthInterceptor's provider, and its delegate must be set before anything calls
     * get(). Every other line is order-free, because nothing is built here.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // DoubleCheck wrapping makes the key, and every binding wrapped the same way below, be
      // computed at most once, even if several threads request it together.
      this.provideDatabaseKeyProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 4));
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 3));
      this.provideSyncDaoProvider = DoubleCheck.provider(new SwitchingProvider<SyncDao>(singletonCImpl, 2));
      this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonCImpl, 7));
      this.provideTokenManagerProvider = DoubleCheck.provider(new SwitchingProvider<TokenManager>(singletonCImpl, 10));
      // Creates the placeholder first. At this point calling get() on it would throw, because no
      // delegate is set yet.
      this.provideApiServiceProvider = new DelegateFactory<>();
      // The interceptor's provider is registered while ApiService is still a placeholder. This is
      // allowed because case 9 passes only a Lazy wrapper of that placeholder, not a resolved
      // ApiService.
      this.authInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<AuthInterceptor>(singletonCImpl, 9));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 8));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 6));
      // Completes the cycle. Example: the first ApiService get() goes through case 5 to Retrofit
      // (6), then Gson (7), then OkHttpClient (8), then AuthInterceptor (9), then TokenManager
      // (10), plus a Lazy that is not evaluated yet. The chain then returns, and a later lazy
      // get() finds ApiService already cached.
      DelegateFactory.setDelegate(provideApiServiceProvider, DoubleCheck.provider(new SwitchingProvider<ApiService>(singletonCImpl, 5)));
      this.provideProductDaoProvider = DoubleCheck.provider(new SwitchingProvider<ProductDao>(singletonCImpl, 11));
      this.provideCustomerDaoProvider = DoubleCheck.provider(new SwitchingProvider<CustomerDao>(singletonCImpl, 12));
      this.provideInvoiceDaoProvider = DoubleCheck.provider(new SwitchingProvider<InvoiceDao>(singletonCImpl, 13));
      this.provideExpenseDaoProvider = DoubleCheck.provider(new SwitchingProvider<ExpenseDao>(singletonCImpl, 14));
      this.settingsManagerProvider = DoubleCheck.provider(new SwitchingProvider<SettingsManager>(singletonCImpl, 15));
      // SyncRepository is registered after all eight of its dependencies' providers, though it
      // would still work in another order, because case 1 only reads them when first asked.
      this.syncRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SyncRepository>(singletonCImpl, 1));
      // The worker factory is stateless apart from the component reference, so lighter caching is
      // enough here.
      this.syncWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<SyncWorker_AssistedFactory>(singletonCImpl, 0));
      this.customerRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CustomerRepository>(singletonCImpl, 16));
      this.provideBatchDaoProvider = DoubleCheck.provider(new SwitchingProvider<BatchDao>(singletonCImpl, 18));
      // ProductRepository (17) needs BatchDao (18), whose provider is assigned on the line before.
      this.productRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ProductRepository>(singletonCImpl, 17));
      this.locationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LocationRepository>(singletonCImpl, 20));
      // InvoiceRepository (19) reads LocationRepository (20), assigned on the line before. Both
      // remain lazy until an invoice screen or the POS asks for them.
      this.invoiceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<InvoiceRepository>(singletonCImpl, 19));
      this.returnRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ReturnRepository>(singletonCImpl, 21));
      this.provideDailyClosingDaoProvider = DoubleCheck.provider(new SwitchingProvider<DailyClosingDao>(singletonCImpl, 22));
      this.authRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AuthRepository>(singletonCImpl, 23));
    }

    /**
     * Holds the remaining singletons. They are kept out of the first method only for size; none of
     * them participates in the ApiService cycle.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      this.roleHelperProvider = DoubleCheck.provider(new SwitchingProvider<RoleHelper>(singletonCImpl, 24));
      this.salesmanRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SalesmanRepository>(singletonCImpl, 25));
      this.expenseRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ExpenseRepository>(singletonCImpl, 26));
      this.bluetoothPrinterProvider = DoubleCheck.provider(new SwitchingProvider<BluetoothPrinter>(singletonCImpl, 27));
      this.cartImportBufferProvider = DoubleCheck.provider(new SwitchingProvider<CartImportBuffer>(singletonCImpl, 28));
      this.provideHeldBillDaoProvider = DoubleCheck.provider(new SwitchingProvider<HeldBillDao>(singletonCImpl, 29));
      this.rewardsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RewardsRepository>(singletonCImpl, 30));
      this.networkUtilsProvider = DoubleCheck.provider(new SwitchingProvider<NetworkUtils>(singletonCImpl, 31));
      this.productionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ProductionRepository>(singletonCImpl, 32));
    }

    /**
     * Called when the application object starts. Its only effect is to give BillingApp the worker
     * factory, so WorkManager can build SyncWorker with its repository.
     */
    @Override
    public void injectBillingApp(BillingApp billingApp) {
      injectBillingApp2(billingApp);
    }

    /**
     * No binding contributes to this set, so it is always empty and Hilt uses its default
     * fragment-context behavior.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Each call starts a new retained-activity component tied to this root, so activities rebuilt
     * after a configuration change can share one retained scope.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Services get a child component that sees all singletons but adds no bindings of its own.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Sets BillingApp's worker factory field and returns the same instance.
     */
    private BillingApp injectBillingApp2(BillingApp instance) {
      BillingApp_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      return instance;
    }

    /**
     * One provider class for every root binding. The id decides which case in get() runs, so
     * adding a binding means adding both a case and a field that uses the new id.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed at construction. It must match a case label in get(), or the default branch throws.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * Builds a new object on every call. Caching happens only in the DoubleCheck or SingleCheck
       * wrapper around it, so calling this provider unwrapped would build duplicates.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          // Returns an anonymous factory. Each create() call builds one SyncWorker from the
          // per-run context and parameters, and always passes the shared SyncRepository singleton.
          case 0: // com.lanvitra.app.sync.SyncWorker_AssistedFactory 
          return (T) new SyncWorker_AssistedFactory() {
            @Override
            public SyncWorker create(Context context, WorkerParameters workerParams) {
              return new SyncWorker(context, workerParams, singletonCImpl.syncRepositoryProvider.get());
            }
          };

          // Combines the sync queue, the API, JSON, four entity DAOs and settings. All five DAOs
          // here come from the single AppDatabase, so local changes and the sync queue live in the
          // same database.
          case 1: // com.lanvitra.app.data.repository.SyncRepository 
          return (T) new SyncRepository(singletonCImpl.provideSyncDaoProvider.get(), singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.provideGsonProvider.get(), singletonCImpl.provideProductDaoProvider.get(), singletonCImpl.provideCustomerDaoProvider.get(), singletonCImpl.provideInvoiceDaoProvider.get(), singletonCImpl.provideExpenseDaoProvider.get(), singletonCImpl.settingsManagerProvider.get());

          // Each DAO case first forces the database provider, so whichever DAO is requested first
          // also opens the database.
          case 2: // com.lanvitra.app.data.local.dao.SyncDao 
          return (T) AppModule_ProvideSyncDaoFactory.provideSyncDao(singletonCImpl.provideAppDatabaseProvider.get());

          // Opening the database requires the key first. Example: the first ProductDao get() runs
          // case 11, then case 3, then case 4. The key and the database are then cached, so later
          // DAO requests skip cases 3 and 4.
          case 3: // com.lanvitra.app.data.local.AppDatabase 
          return (T) AppModule_ProvideAppDatabaseFactory.provideAppDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseKeyProvider.get());

          // The key is derived only from the application context; this binding adds no other
          // input.
          case 4: // java.lang.String 
          return (T) AppModule_ProvideDatabaseKeyFactory.provideDatabaseKey(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // The real ApiService that the delegate placeholder forwards to, created from the cached
          // Retrofit instance.
          case 5: // com.lanvitra.app.data.remote.ApiService 
          return (T) AppModule_ProvideApiServiceFactory.provideApiService(singletonCImpl.provideRetrofitProvider.get());

          // Retrofit uses the same Gson instance as the repositories, so request and response
          // serialization matches local JSON handling.
          case 6: // retrofit2.Retrofit 
          return (T) AppModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideGsonProvider.get(), singletonCImpl.provideOkHttpClientProvider.get());

          // Gson has no dependencies and is built once, then shared by Retrofit and every
          // repository that takes Gson.
          case 7: // com.google.gson.Gson 
          return (T) AppModule_ProvideGsonFactory.provideGson();

          // Every HTTP call made through ApiService passes through the single AuthInterceptor
          // built in case 9.
          case 8: // okhttp3.OkHttpClient 
          return (T) AppModule_ProvideOkHttpClientFactory.provideOkHttpClient(singletonCImpl.authInterceptorProvider.get());

          // The interceptor gets the TokenManager directly but ApiService only as a Lazy. It can
          // therefore make API calls later, after construction, without needing ApiService while
          // Retrofit is still being assembled.
          case 9: // com.lanvitra.app.data.remote.AuthInterceptor 
          return (T) new AuthInterceptor(singletonCImpl.provideTokenManagerProvider.get(), DoubleCheck.lazy(singletonCImpl.provideApiServiceProvider));

          // TokenManager depends only on the context, so it can be built before any network
          // object. MainActivity, RoleHelper, BluetoothPrinter and AuthRepository all share it.
          case 10: // com.lanvitra.app.data.local.TokenManager 
          return (T) AppModule_ProvideTokenManagerFactory.provideTokenManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Same pattern as the other DAO cases: a single DAO obtained from the shared database.
          case 11: // com.lanvitra.app.data.local.dao.ProductDao 
          return (T) AppModule_ProvideProductDaoFactory.provideProductDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 12: // com.lanvitra.app.data.local.dao.CustomerDao 
          return (T) AppModule_ProvideCustomerDaoFactory.provideCustomerDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 13: // com.lanvitra.app.data.local.dao.InvoiceDao 
          return (T) AppModule_ProvideInvoiceDaoFactory.provideInvoiceDao(singletonCImpl.provideAppDatabaseProvider.get());

          case 14: // com.lanvitra.app.data.local.dao.ExpenseDao 
          return (T) AppModule_ProvideExpenseDaoFactory.provideExpenseDao(singletonCImpl.provideAppDatabaseProvider.get());

          // Constructed directly from the context rather than through a module method.
          case 15: // com.lanvitra.app.data.local.SettingsManager 
          return (T) new SettingsManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Customer data combines its own DAO, the API and the shared SyncDao queue.
          case 16: // com.lanvitra.app.data.repository.CustomerRepository 
          return (T) new CustomerRepository(singletonCImpl.provideCustomerDaoProvider.get(), singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.provideSyncDaoProvider.get(), singletonCImpl.provideGsonProvider.get());

          // Product data also uses BatchDao. It is the most widely shared repository, injected
          // into more than a dozen ViewModels.
          case 17: // com.lanvitra.app.data.repository.ProductRepository 
          return (T) new ProductRepository(singletonCImpl.provideProductDaoProvider.get(), singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.provideSyncDaoProvider.get(), singletonCImpl.provideGsonProvider.get(), singletonCImpl.provideBatchDaoProvider.get());

          case 18: // com.lanvitra.app.data.local.dao.BatchDao 
          return (T) AppModule_ProvideBatchDaoFactory.provideBatchDao(singletonCImpl.provideAppDatabaseProvider.get());

          // Has the widest dependency set among the repositories: invoices, the sync queue, API,
          // JSON, products, settings and location.
          case 19: // com.lanvitra.app.data.repository.InvoiceRepository 
          return (T) new InvoiceRepository(singletonCImpl.provideInvoiceDaoProvider.get(), singletonCImpl.provideSyncDaoProvider.get(), singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.provideGsonProvider.get(), singletonCImpl.provideProductDaoProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.locationRepositoryProvider.get());

          // Built from the context alone and shared by the invoice and salesman repositories.
          case 20: // com.lanvitra.app.data.location.LocationRepository 
          return (T) new LocationRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Return handling reads products locally but has no DAO of its own and no sync-queue
          // access.
          case 21: // com.lanvitra.app.data.repository.ReturnRepository 
          return (T) new ReturnRepository(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.provideProductDaoProvider.get(), singletonCImpl.provideGsonProvider.get(), singletonCImpl.settingsManagerProvider.get());

          case 22: // com.lanvitra.app.data.local.dao.DailyClosingDao 
          return (T) AppModule_ProvideDailyClosingDaoFactory.provideDailyClosingDao(singletonCImpl.provideAppDatabaseProvider.get());

          // Receives the same AuthInterceptor instance that the HTTP client uses, along with the
          // whole AppDatabase rather than a DAO.
          case 23: // com.lanvitra.app.data.repository.AuthRepository 
          return (T) new AuthRepository(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.provideTokenManagerProvider.get(), singletonCImpl.authInterceptorProvider.get(), singletonCImpl.provideAppDatabaseProvider.get());

          // Role decisions depend only on the stored token data in TokenManager.
          case 24: // com.lanvitra.app.util.RoleHelper 
          return (T) new RoleHelper(singletonCImpl.provideTokenManagerProvider.get());

          // Combines the API with the shared LocationRepository.
          case 25: // com.lanvitra.app.data.repository.SalesmanRepository 
          return (T) new SalesmanRepository(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.locationRepositoryProvider.get(), singletonCImpl.provideGsonProvider.get());

          // Expense data combines the API, its DAO, the sync queue and settings.
          case 26: // com.lanvitra.app.data.repository.ExpenseRepository 
          return (T) new ExpenseRepository(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.provideExpenseDaoProvider.get(), singletonCImpl.provideSyncDaoProvider.get(), singletonCImpl.provideGsonProvider.get(), singletonCImpl.settingsManagerProvider.get());

          // One printer object, shared by the invoice detail, POS, product and settings screens.
          case 27: // com.lanvitra.app.printer.BluetoothPrinter 
          return (T) new BluetoothPrinter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.provideTokenManagerProvider.get(), singletonCImpl.provideGsonProvider.get());

          // No dependencies. Its value comes from being a single shared instance, not from what it
          // is built with.
          case 28: // com.lanvitra.app.ui.voice.CartImportBuffer 
          return (T) new CartImportBuffer();

          // Only PosViewModel takes this DAO.
          case 29: // com.lanvitra.app.data.local.dao.HeldBillDao 
          return (T) AppModule_ProvideHeldBillDaoFactory.provideHeldBillDao(singletonCImpl.provideAppDatabaseProvider.get());

          // API-only repository; no DAO is involved.
          case 30: // com.lanvitra.app.data.repository.RewardsRepository 
          return (T) new RewardsRepository(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.provideGsonProvider.get());

          // Context-only helper; in this graph only PosViewModel receives it.
          case 31: // com.lanvitra.app.util.NetworkUtils 
          return (T) new NetworkUtils(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // API-only repository used by ProductionViewModel.
          case 32: // com.lanvitra.app.data.repository.ProductionRepository 
          return (T) new ProductionRepository(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.provideGsonProvider.get());

          // Reached only when an id has no case above, for example a new field registered with an
          // id that get() does not handle yet.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the SavedStateHandleHolder that a retained-activity component requires before it can
   * be built.
   */
  private static final class ActivityRetainedCBuilder implements BillingApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder fails here with NullPointerException instead of reaching the component.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Throws IllegalStateException if the holder was never supplied. Each successful build creates
     * a separate retained scope.
     */
    @Override
    public BillingApp_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Retained-activity scope. Its only binding is the retained lifecycle; every other binding comes
   * from the root through singletonCImpl.
   */
  private static final class ActivityRetainedCImpl extends BillingApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    /**
     * Self-reference passed to child builders and to this scope's SwitchingProvider.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Memoized, so every activity component created under this scope sees the same lifecycle
     * object.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolder) {
      this.singletonCImpl = singletonCImpl;
      // The holder is passed into initialize, but no provider here is built from it.
      initialize(savedStateHandleHolder);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolder) {
      // Id 0 is the only case in this scope's SwitchingProvider.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Each activity built from here shares this retained scope and the root's singletons.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * The first call creates the lifecycle object; later calls return the cached one.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-switch scheme as the root, limited to this scope's bindings. It keeps both parent
     * references even though its only case needs neither.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          // Delegates to the Hilt lifecycle module, which needs no arguments.
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 is rejected.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Requires the concrete Activity before an activity component can be built.
   */
  private static final class ActivityCBuilder implements BillingApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Null activities are rejected immediately.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Throws IllegalStateException if activity(...) was not called.
     */
    @Override
    public BillingApp_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Activity scope. It injects MainActivity and supplies the ViewModel key set and builder used by
   * Hilt's default ViewModel factory.
   */
  private static final class ActivityCImpl extends BillingApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    /**
     * The activity argument is required by the builder but is not kept in a field.
     */
    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Entry used when MainActivity is injected; it fills MainActivity's fields from the root
     * singletons.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * Joins the set of ViewModel keys with a builder for new ViewModel components. The framework
     * uses the keys to decide which ViewModel classes this factory handles, and the builder to
     * create them.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Rebuilds the map on every call, with one entry per ViewModel class that has a binding. It
     * must list the same classes as getHiltViewModelMap, or a requested ViewModel would have a key
     * but no provider, or a provider but no key.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Keys are class-name strings, and LazyClassKeyMap presents them as Class keys. The 33
      // entries line up with ViewModelCImpl's ids 0 to 32.
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(33).put(AddCustomerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddCustomerViewModel_HiltModules.KeyModule.provide()).put(AddProductViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddProductViewModel_HiltModules.KeyModule.provide()).put(BusinessSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BusinessSettingsViewModel_HiltModules.KeyModule.provide()).put(CreateReturnViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CreateReturnViewModel_HiltModules.KeyModule.provide()).put(CustomerLedgerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CustomerLedgerViewModel_HiltModules.KeyModule.provide()).put(CustomerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CustomerViewModel_HiltModules.KeyModule.provide()).put(DailyClosingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DailyClosingViewModel_HiltModules.KeyModule.provide()).put(DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DashboardViewModel_HiltModules.KeyModule.provide()).put(EditBillViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EditBillViewModel_HiltModules.KeyModule.provide()).put(ExpenseViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ExpenseViewModel_HiltModules.KeyModule.provide()).put(GstViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GstViewModel_HiltModules.KeyModule.provide()).put(InvoiceDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, InvoiceDetailViewModel_HiltModules.KeyModule.provide()).put(InvoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, InvoiceViewModel_HiltModules.KeyModule.provide()).put(LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoginViewModel_HiltModules.KeyModule.provide()).put(LowStockViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LowStockViewModel_HiltModules.KeyModule.provide()).put(NotesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NotesViewModel_HiltModules.KeyModule.provide()).put(NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NotificationsViewModel_HiltModules.KeyModule.provide()).put(OcrScanViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OcrScanViewModel_HiltModules.KeyModule.provide()).put(PosViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PosViewModel_HiltModules.KeyModule.provide()).put(ProductViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProductViewModel_HiltModules.KeyModule.provide()).put(ProductionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProductionViewModel_HiltModules.KeyModule.provide()).put(ProformaViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProformaViewModel_HiltModules.KeyModule.provide()).put(PurchaseReturnViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PurchaseReturnViewModel_HiltModules.KeyModule.provide()).put(PurchasesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PurchasesViewModel_HiltModules.KeyModule.provide()).put(QuotationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, QuotationViewModel_HiltModules.KeyModule.provide()).put(ReturnListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ReturnListViewModel_HiltModules.KeyModule.provide()).put(SalesReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SalesReportViewModel_HiltModules.KeyModule.provide()).put(ServerReportsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ServerReportsViewModel_HiltModules.KeyModule.provide()).put(SessionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SessionViewModel_HiltModules.KeyModule.provide()).put(SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingsViewModel_HiltModules.KeyModule.provide()).put(SignupViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SignupViewModel_HiltModules.KeyModule.provide()).put(StockViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StockViewModel_HiltModules.KeyModule.provide()).put(VoiceBillingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VoiceBillingViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Each call returns a new builder; every ViewModel request then builds its own ViewModel
     * component.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Fragment components capture this activity component so they can reuse its ViewModel factory.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * View components receive all three ancestor scopes but define no bindings of their own.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Injects the shared TokenManager and SettingsManager singletons. If either is already cached,
     * the same instance goes to every other user of that singleton.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectTokenManager(instance, singletonCImpl.provideTokenManagerProvider.get());
      MainActivity_MembersInjector.injectSettingsManager(instance, singletonCImpl.settingsManagerProvider.get());
      return instance;
    }
  }

  /**
   * Requires both a SavedStateHandle and a ViewModelLifecycle before building a ViewModel
   * component.
   */
  private static final class ViewModelCBuilder implements BillingApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle fails fast with NullPointerException.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Throws IllegalStateException naming whichever of the two inputs is still missing, checking
     * the handle first.
     */
    @Override
    public BillingApp_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * One instance per ViewModel request. Its providers are not memoized, so every get() builds a
   * new ViewModel, and keeping that instance is left to the caller's ViewModel store.
   */
  private static final class ViewModelCImpl extends BillingApp_HiltComponents.ViewModelC {
    /**
     * Kept because CustomerLedgerViewModel (case 4) takes the handle of the ViewModel being
     * created.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Each ViewModel provider below is a plain SwitchingProvider whose id matches its position in
     * the map and in the switch.
     */
    private Provider<AddCustomerViewModel> addCustomerViewModelProvider;

    private Provider<AddProductViewModel> addProductViewModelProvider;

    private Provider<BusinessSettingsViewModel> businessSettingsViewModelProvider;

    private Provider<CreateReturnViewModel> createReturnViewModelProvider;

    private Provider<CustomerLedgerViewModel> customerLedgerViewModelProvider;

    private Provider<CustomerViewModel> customerViewModelProvider;

    private Provider<DailyClosingViewModel> dailyClosingViewModelProvider;

    private Provider<DashboardViewModel> dashboardViewModelProvider;

    private Provider<EditBillViewModel> editBillViewModelProvider;

    private Provider<ExpenseViewModel> expenseViewModelProvider;

    private Provider<GstViewModel> gstViewModelProvider;

    private Provider<InvoiceDetailViewModel> invoiceDetailViewModelProvider;

    private Provider<InvoiceViewModel> invoiceViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<LowStockViewModel> lowStockViewModelProvider;

    private Provider<NotesViewModel> notesViewModelProvider;

    private Provider<NotificationsViewModel> notificationsViewModelProvider;

    private Provider<OcrScanViewModel> ocrScanViewModelProvider;

    private Provider<PosViewModel> posViewModelProvider;

    private Provider<ProductViewModel> productViewModelProvider;

    private Provider<ProductionViewModel> productionViewModelProvider;

    private Provider<ProformaViewModel> proformaViewModelProvider;

    private Provider<PurchaseReturnViewModel> purchaseReturnViewModelProvider;

    private Provider<PurchasesViewModel> purchasesViewModelProvider;

    private Provider<QuotationViewModel> quotationViewModelProvider;

    private Provider<ReturnListViewModel> returnListViewModelProvider;

    private Provider<SalesReportViewModel> salesReportViewModelProvider;

    private Provider<ServerReportsViewModel> serverReportsViewModelProvider;

    private Provider<SessionViewModel> sessionViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<SignupViewModel> signupViewModelProvider;

    private Provider<StockViewModel> stockViewModelProvider;

    private Provider<VoiceBillingViewModel> voiceBillingViewModelProvider;

    /**
     * The lifecycle argument is passed through to initialize, but no binding in this component
     * reads it.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Unscoped: every call constructs a new CompanyRepository. BusinessSettingsViewModel and
     * PosViewModel each get their own instance, built from the shared API, Gson, settings and
     * token singletons.
     */
    private CompanyRepository companyRepository() {
      return new CompanyRepository(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.provideGsonProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.provideTokenManagerProvider.get());
    }

    /**
     * Assigns ids 0 to 24. The ids are positional and must match the case labels in this
     * component's SwitchingProvider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // No DoubleCheck wrapper here. The framework stores the created ViewModel, so caching at
      // this level would only keep the first one alive in the component.
      this.addCustomerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.addProductViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.businessSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.createReturnViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.customerLedgerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.customerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.dailyClosingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.dashboardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.editBillViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.expenseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.gstViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.invoiceDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.invoiceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.lowStockViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.notesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.notificationsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.ocrScanViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.posViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.productViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.productionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.proformaViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.purchaseReturnViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.purchasesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.quotationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    /**
     * Assigns ids 25 to 32. Together with the first half, that covers all 33 ViewModels listed in
     * getViewModelKeys.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.returnListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.salesReportViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.serverReportsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.sessionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.signupViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.stockViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.voiceBillingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
    }

    /**
     * Map from ViewModel class to provider that the framework consults when a ViewModel is
     * requested. A class missing here cannot be created through this component.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The raw cast lets each typed provider fit the Provider<ViewModel> value type. Keys again
      // come from class-name strings, in the same alphabetical order as the key map.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(33).put(AddCustomerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) addCustomerViewModelProvider)).put(AddProductViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) addProductViewModelProvider)).put(BusinessSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) businessSettingsViewModelProvider)).put(CreateReturnViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) createReturnViewModelProvider)).put(CustomerLedgerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) customerLedgerViewModelProvider)).put(CustomerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) customerViewModelProvider)).put(DailyClosingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) dailyClosingViewModelProvider)).put(DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) dashboardViewModelProvider)).put(EditBillViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) editBillViewModelProvider)).put(ExpenseViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) expenseViewModelProvider)).put(GstViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) gstViewModelProvider)).put(InvoiceDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) invoiceDetailViewModelProvider)).put(InvoiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) invoiceViewModelProvider)).put(LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) loginViewModelProvider)).put(LowStockViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) lowStockViewModelProvider)).put(NotesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) notesViewModelProvider)).put(NotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) notificationsViewModelProvider)).put(OcrScanViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) ocrScanViewModelProvider)).put(PosViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) posViewModelProvider)).put(ProductViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) productViewModelProvider)).put(ProductionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) productionViewModelProvider)).put(ProformaViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) proformaViewModelProvider)).put(PurchaseReturnViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) purchaseReturnViewModelProvider)).put(PurchasesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) purchasesViewModelProvider)).put(QuotationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) quotationViewModelProvider)).put(ReturnListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) returnListViewModelProvider)).put(SalesReportViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) salesReportViewModelProvider)).put(ServerReportsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) serverReportsViewModelProvider)).put(SessionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) sessionViewModelProvider)).put(SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) settingsViewModelProvider)).put(SignupViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) signupViewModelProvider)).put(StockViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) stockViewModelProvider)).put(VoiceBillingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) voiceBillingViewModelProvider)).build());
    }

    /**
     * Always empty, because none of the ViewModels here use assisted injection.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * Builds ViewModels by id, pulling dependencies from the root singletons and, for the company
     * repository and saved state, from this ViewModel component.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case returns a new ViewModel. Singleton dependencies are shared across all of them;
        // CompanyRepository and the SavedStateHandle are per component.
        switch (id) {
          case 0: // com.lanvitra.app.ui.customers.AddCustomerViewModel 
          return (T) new AddCustomerViewModel(singletonCImpl.customerRepositoryProvider.get());

          case 1: // com.lanvitra.app.ui.products.AddProductViewModel 
          return (T) new AddProductViewModel(singletonCImpl.productRepositoryProvider.get());

          case 2: // com.lanvitra.app.ui.settings.BusinessSettingsViewModel 
          // Uses a fresh CompanyRepository built just for this ViewModel.
          return (T) new BusinessSettingsViewModel(viewModelCImpl.companyRepository());

          case 3: // com.lanvitra.app.ui.returns.CreateReturnViewModel 
          // Depends on both invoice and return repositories plus the shared Gson.
          return (T) new CreateReturnViewModel(singletonCImpl.invoiceRepositoryProvider.get(), singletonCImpl.returnRepositoryProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 4: // com.lanvitra.app.ui.customerledger.CustomerLedgerViewModel 
          // The only ViewModel that receives the SavedStateHandle, so it is the only one that can
          // read arguments stored in that handle.
          return (T) new CustomerLedgerViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.customerRepositoryProvider.get(), singletonCImpl.invoiceRepositoryProvider.get(), singletonCImpl.provideApiServiceProvider.get());

          case 5: // com.lanvitra.app.ui.customers.CustomerViewModel 
          return (T) new CustomerViewModel(singletonCImpl.customerRepositoryProvider.get());

          case 6: // com.lanvitra.app.ui.dailyclosing.DailyClosingViewModel 
          // Works directly with the API and the DAOs, not through a repository.
          return (T) new DailyClosingViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.provideDailyClosingDaoProvider.get(), singletonCImpl.provideSyncDaoProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 7: // com.lanvitra.app.ui.dashboard.DashboardViewModel 
          // Requesting this may be the first use of six singletons. Example: with nothing cached
          // yet, InvoiceRepository alone triggers the InvoiceDao, database and key cases before
          // returning.
          return (T) new DashboardViewModel(singletonCImpl.invoiceRepositoryProvider.get(), singletonCImpl.authRepositoryProvider.get(), singletonCImpl.productRepositoryProvider.get(), singletonCImpl.syncRepositoryProvider.get(), singletonCImpl.roleHelperProvider.get(), singletonCImpl.salesmanRepositoryProvider.get());

          case 8: // com.lanvitra.app.ui.invoices.EditBillViewModel 
          return (T) new EditBillViewModel(singletonCImpl.invoiceRepositoryProvider.get(), singletonCImpl.productRepositoryProvider.get());

          case 9: // com.lanvitra.app.ui.expenses.ExpenseViewModel 
          return (T) new ExpenseViewModel(singletonCImpl.expenseRepositoryProvider.get());

          case 10: // com.lanvitra.app.ui.tax.GstViewModel 
          // Receives the application Context, not an activity, so it holds no reference to a
          // screen.
          return (T) new GstViewModel(singletonCImpl.provideApiServiceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // com.lanvitra.app.ui.invoices.InvoiceDetailViewModel 
          // Mixes repository, printer, API and settings access, and takes the application context
          // for its own use.
          return (T) new InvoiceDetailViewModel(singletonCImpl.invoiceRepositoryProvider.get(), singletonCImpl.provideGsonProvider.get(), singletonCImpl.bluetoothPrinterProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.settingsManagerProvider.get());

          case 12: // com.lanvitra.app.ui.invoices.InvoiceViewModel 
          return (T) new InvoiceViewModel(singletonCImpl.invoiceRepositoryProvider.get());

          case 13: // com.lanvitra.app.ui.auth.LoginViewModel 
          return (T) new LoginViewModel(singletonCImpl.authRepositoryProvider.get());

          case 14: // com.lanvitra.app.ui.lowstock.LowStockViewModel 
          return (T) new LowStockViewModel(singletonCImpl.productRepositoryProvider.get());

          case 15: // com.lanvitra.app.ui.notes.NotesViewModel 
          return (T) new NotesViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.customerRepositoryProvider.get());

          case 16: // com.lanvitra.app.ui.notifications.NotificationsViewModel 
          return (T) new NotificationsViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 17: // com.lanvitra.app.ui.ocr.OcrScanViewModel 
          // Shares the CartImportBuffer singleton with the POS and voice-billing ViewModels.
          return (T) new OcrScanViewModel(singletonCImpl.productRepositoryProvider.get(), singletonCImpl.cartImportBufferProvider.get());

          case 18: // com.lanvitra.app.ui.pos.PosViewModel 
          // The only ViewModel given the Application object. It takes ten dependencies, including
          // its own CompanyRepository and the shared cart buffer, held-bill DAO and network
          // helper.
          return (T) new PosViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.productRepositoryProvider.get(), singletonCImpl.customerRepositoryProvider.get(), singletonCImpl.invoiceRepositoryProvider.get(), singletonCImpl.bluetoothPrinterProvider.get(), singletonCImpl.provideHeldBillDaoProvider.get(), singletonCImpl.cartImportBufferProvider.get(), viewModelCImpl.companyRepository(), singletonCImpl.rewardsRepositoryProvider.get(), singletonCImpl.networkUtilsProvider.get());

          case 19: // com.lanvitra.app.ui.products.ProductViewModel 
          return (T) new ProductViewModel(singletonCImpl.productRepositoryProvider.get(), singletonCImpl.bluetoothPrinterProvider.get());

          case 20: // com.lanvitra.app.ui.production.ProductionViewModel 
          return (T) new ProductionViewModel(singletonCImpl.productionRepositoryProvider.get(), singletonCImpl.productRepositoryProvider.get());

          case 21: // com.lanvitra.app.ui.proformas.ProformaViewModel 
          return (T) new ProformaViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.productRepositoryProvider.get(), singletonCImpl.invoiceRepositoryProvider.get());

          case 22: // com.lanvitra.app.ui.purchasereturns.PurchaseReturnViewModel 
          return (T) new PurchaseReturnViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.productRepositoryProvider.get());

          case 23: // com.lanvitra.app.ui.purchases.PurchasesViewModel 
          return (T) new PurchasesViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.productRepositoryProvider.get());

          case 24: // com.lanvitra.app.ui.quotations.QuotationViewModel 
          return (T) new QuotationViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.productRepositoryProvider.get(), singletonCImpl.invoiceRepositoryProvider.get());

          case 25: // com.lanvitra.app.ui.returns.ReturnListViewModel 
          return (T) new ReturnListViewModel(singletonCImpl.returnRepositoryProvider.get());

          case 26: // com.lanvitra.app.ui.reports.SalesReportViewModel 
          return (T) new SalesReportViewModel(singletonCImpl.invoiceRepositoryProvider.get());

          case 27: // com.lanvitra.app.ui.reports.ServerReportsViewModel 
          return (T) new ServerReportsViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 28: // com.lanvitra.app.ui.navigation.SessionViewModel 
          // Shares the single AuthRepository with the login, signup, dashboard and settings
          // ViewModels.
          return (T) new SessionViewModel(singletonCImpl.authRepositoryProvider.get());

          case 29: // com.lanvitra.app.ui.settings.SettingsViewModel 
          // Takes the token manager, sync repository, auth repository and printer together, so
          // changes made here act on the same instances the rest of the app uses.
          return (T) new SettingsViewModel(singletonCImpl.settingsManagerProvider.get(), singletonCImpl.provideTokenManagerProvider.get(), singletonCImpl.syncRepositoryProvider.get(), singletonCImpl.authRepositoryProvider.get(), singletonCImpl.bluetoothPrinterProvider.get());

          case 30: // com.lanvitra.app.ui.auth.SignupViewModel 
          return (T) new SignupViewModel(singletonCImpl.authRepositoryProvider.get());

          case 31: // com.lanvitra.app.ui.stock.StockViewModel 
          return (T) new StockViewModel(singletonCImpl.productRepositoryProvider.get());

          case 32: // com.lanvitra.app.ui.voice.VoiceBillingViewModel 
          // Gets the application context, product data and the shared cart buffer.
          return (T) new VoiceBillingViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.productRepositoryProvider.get(), singletonCImpl.cartImportBufferProvider.get());

          // Thrown for any id outside 0 to 32, for example a provider field registered without a
          // matching case.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Requires the View before a view component can be built.
   */
  private static final class ViewCBuilder implements BillingApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Throws IllegalStateException if no view was supplied.
     */
    @Override
    public BillingApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * View scope with no bindings or injection methods; it only keeps references to its ancestor
   * components.
   */
  private static final class ViewCImpl extends BillingApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Requires the Fragment before a fragment component can be built.
   */
  private static final class FragmentCBuilder implements BillingApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public BillingApp_HiltComponents.FragmentC build() {
      // Throws IllegalStateException if fragment(...) was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Fragment scope. It adds no bindings and forwards ViewModel creation to its activity component.
   */
  private static final class FragmentCImpl extends BillingApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Returns the activity's factory, so ViewModels requested from a fragment use the same key set
     * and singleton graph as the activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Each call creates a builder for a view that sits inside this fragment.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Requires a View and carries all four ancestor scopes, including the fragment.
   */
  private static final class ViewWithFragmentCBuilder implements BillingApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Throws IllegalStateException if no view was supplied.
     */
    @Override
    public BillingApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * View-in-fragment scope with no bindings; it only keeps its ancestor references.
   */
  private static final class ViewWithFragmentCImpl extends BillingApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Requires the Service instance before a service component can be built.
   */
  private static final class ServiceCBuilder implements BillingApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    /**
     * Throws IllegalStateException if service(...) was not called. Each build gives a new
     * component tied to the root.
     */
    @Override
    public BillingApp_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Service scope with no bindings and no injection methods; its only state is the root component
   * reference.
   */
  private static final class ServiceCImpl extends BillingApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }
}
