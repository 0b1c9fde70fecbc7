/*
 * Declares the Dagger component tree that Hilt builds for the app: SingletonC is the root
 * @Component, and every other nested abstract class is a subcomponent reached through a builder
 * module. The chain runs from SingletonC to ActivityRetainedC and ServiceC, from ActivityRetainedC
 * to ActivityC and ViewModelC, from ActivityC to FragmentC and ViewC, and from FragmentC to
 * ViewWithFragmentC. Each builder module declares its subcomponent as a child of whichever
 * component installs it, and binds that subcomponent's Builder to Hilt's generic builder type.
 * Hilt's component managers then fetch that builder through the entry-point interfaces the parent
 * implements, so moving a builder module to another component changes which parent owns that
 * child.
 */
package com.lanvitra.app;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.lanvitra.app.di.AppModule;
import com.lanvitra.app.sync.SyncWorker_HiltModule;
import com.lanvitra.app.ui.auth.LoginViewModel_HiltModules;
import com.lanvitra.app.ui.auth.SignupViewModel_HiltModules;
import com.lanvitra.app.ui.customerledger.CustomerLedgerViewModel_HiltModules;
import com.lanvitra.app.ui.customers.AddCustomerViewModel_HiltModules;
import com.lanvitra.app.ui.customers.CustomerViewModel_HiltModules;
import com.lanvitra.app.ui.dailyclosing.DailyClosingViewModel_HiltModules;
import com.lanvitra.app.ui.dashboard.DashboardViewModel_HiltModules;
import com.lanvitra.app.ui.expenses.ExpenseViewModel_HiltModules;
import com.lanvitra.app.ui.invoices.EditBillViewModel_HiltModules;
import com.lanvitra.app.ui.invoices.InvoiceDetailViewModel_HiltModules;
import com.lanvitra.app.ui.invoices.InvoiceViewModel_HiltModules;
import com.lanvitra.app.ui.lowstock.LowStockViewModel_HiltModules;
import com.lanvitra.app.ui.navigation.SessionViewModel_HiltModules;
import com.lanvitra.app.ui.notes.NotesViewModel_HiltModules;
import com.lanvitra.app.ui.notifications.NotificationsViewModel_HiltModules;
import com.lanvitra.app.ui.ocr.OcrScanViewModel_HiltModules;
import com.lanvitra.app.ui.pos.PosViewModel_HiltModules;
import com.lanvitra.app.ui.production.ProductionViewModel_HiltModules;
import com.lanvitra.app.ui.products.AddProductViewModel_HiltModules;
import com.lanvitra.app.ui.products.ProductViewModel_HiltModules;
import com.lanvitra.app.ui.proformas.ProformaViewModel_HiltModules;
import com.lanvitra.app.ui.purchasereturns.PurchaseReturnViewModel_HiltModules;
import com.lanvitra.app.ui.purchases.PurchasesViewModel_HiltModules;
import com.lanvitra.app.ui.quotations.QuotationViewModel_HiltModules;
import com.lanvitra.app.ui.reports.SalesReportViewModel_HiltModules;
import com.lanvitra.app.ui.reports.ServerReportsViewModel_HiltModules;
import com.lanvitra.app.ui.returns.CreateReturnViewModel_HiltModules;
import com.lanvitra.app.ui.returns.ReturnListViewModel_HiltModules;
import com.lanvitra.app.ui.settings.BusinessSettingsViewModel_HiltModules;
import com.lanvitra.app.ui.settings.SettingsViewModel_HiltModules;
import com.lanvitra.app.ui.stock.StockViewModel_HiltModules;
import com.lanvitra.app.ui.tax.GstViewModel_HiltModules;
import com.lanvitra.app.ui.voice.VoiceBillingViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class BillingApp_HiltComponents {
    /**
     * Private constructor so the holder is never instantiated; only its nested types are used.
     */
    private BillingApp_HiltComponents() {}

    /**
     * Innermost leaf: it installs no modules and no child builder, so views created inside a
     * fragment see only the bindings inherited from FragmentC and its ancestors.
     */
    @Subcomponent
    public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
        /**
         * FragmentC's ViewWithFragmentCBuilderModule binds this builder to
         * ViewWithFragmentComponentBuilder.
         */
        @Subcomponent.Builder
        interface Builder extends ViewWithFragmentComponentBuilder {}
    }

    /**
     * Installing ViewWithFragmentCBuilderModule makes ViewWithFragmentC a child of this component
     * rather than of ActivityC.
     */
    @Subcomponent(modules = ViewWithFragmentCBuilderModule.class)
    public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
        /**
         * ActivityC's FragmentCBuilderModule binds this builder to FragmentComponentBuilder, which
         * the fragment manager requests.
         */
        @Subcomponent.Builder
        interface Builder extends FragmentComponentBuilder {}
    }

    /**
     * Leaf for views that belong to an activity without a fragment; it adds no modules and no
     * child components.
     */
    @Subcomponent
    public abstract static class ViewC implements ViewComponent, GeneratedComponent {
        /**
         * ActivityC's ViewCBuilderModule binds this to ViewComponentBuilder, fetched through
         * ActivityC's ViewComponentBuilderEntryPoint.
         */
        @Subcomponent.Builder
        interface Builder extends ViewComponentBuilder {}
    }

    /**
     * Each view model's BindsModule is installed here, while its KeyModule goes into
     * ActivityRetainedC, so adding or removing a view model needs a matching entry in both lists.
     * HiltWrapper_HiltViewModelFactory_ViewModelModule is installed alongside them for the
     * factory's own bindings.
     */
    @Subcomponent(modules = {AddCustomerViewModel_HiltModules.BindsModule.class, AddProductViewModel_HiltModules.BindsModule.class, BusinessSettingsViewModel_HiltModules.BindsModule.class, CreateReturnViewModel_HiltModules.BindsModule.class, CustomerLedgerViewModel_HiltModules.BindsModule.class, CustomerViewModel_HiltModules.BindsModule.class, DailyClosingViewModel_HiltModules.BindsModule.class, DashboardViewModel_HiltModules.BindsModule.class, EditBillViewModel_HiltModules.BindsModule.class, ExpenseViewModel_HiltModules.BindsModule.class, GstViewModel_HiltModules.BindsModule.class, HiltWrapper_HiltViewModelFactory_ViewModelModule.class, InvoiceDetailViewModel_HiltModules.BindsModule.class, InvoiceViewModel_HiltModules.BindsModule.class, LoginViewModel_HiltModules.BindsModule.class, LowStockViewModel_HiltModules.BindsModule.class, NotesViewModel_HiltModules.BindsModule.class, NotificationsViewModel_HiltModules.BindsModule.class, OcrScanViewModel_HiltModules.BindsModule.class, PosViewModel_HiltModules.BindsModule.class, ProductViewModel_HiltModules.BindsModule.class, ProductionViewModel_HiltModules.BindsModule.class, ProformaViewModel_HiltModules.BindsModule.class, PurchaseReturnViewModel_HiltModules.BindsModule.class, PurchasesViewModel_HiltModules.BindsModule.class, QuotationViewModel_HiltModules.BindsModule.class, ReturnListViewModel_HiltModules.BindsModule.class, SalesReportViewModel_HiltModules.BindsModule.class, ServerReportsViewModel_HiltModules.BindsModule.class, SessionViewModel_HiltModules.BindsModule.class, SettingsViewModel_HiltModules.BindsModule.class, SignupViewModel_HiltModules.BindsModule.class, StockViewModel_HiltModules.BindsModule.class, VoiceBillingViewModel_HiltModules.BindsModule.class})
    public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
        // Bound to ViewModelComponentBuilder by ViewModelCBuilderModule in ActivityRetainedC, so
        // each view model component is a child of the retained component, not of the activity.
        @Subcomponent.Builder
        interface Builder extends ViewModelComponentBuilder {}
    }

    /**
     * FragmentCBuilderModule and ViewCBuilderModule make FragmentC and ViewC children of this
     * component; the two HiltWrapper modules add the activity-level bindings and the default view
     * model factory setup.
     */
    @Subcomponent(modules = {FragmentCBuilderModule.class, ViewCBuilderModule.class, HiltWrapper_ActivityModule.class, HiltWrapper_DefaultViewModelFactories_ActivityModule.class})
    public abstract static class ActivityC implements MainActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
        // ActivityRetainedC's ActivityCBuilderModule binds this builder to
        // ActivityComponentBuilder.
        @Subcomponent.Builder
        interface Builder extends ActivityComponentBuilder {}
    }

    /**
     * Hosts both ActivityC and ViewModelC through their builder modules, so view models are
     * created under this retained parent, not under a single activity instance. The per-view-model
     * KeyModules are paired with the BindsModules installed in ViewModelC. The lifecycle and
     * SavedStateHandle wrapper modules supply the retained-scope bindings.
     */
    @Subcomponent(modules = {AddCustomerViewModel_HiltModules.KeyModule.class, AddProductViewModel_HiltModules.KeyModule.class, ActivityCBuilderModule.class, ViewModelCBuilderModule.class, BusinessSettingsViewModel_HiltModules.KeyModule.class, CreateReturnViewModel_HiltModules.KeyModule.class, CustomerLedgerViewModel_HiltModules.KeyModule.class, CustomerViewModel_HiltModules.KeyModule.class, DailyClosingViewModel_HiltModules.KeyModule.class, DashboardViewModel_HiltModules.KeyModule.class, EditBillViewModel_HiltModules.KeyModule.class, ExpenseViewModel_HiltModules.KeyModule.class, GstViewModel_HiltModules.KeyModule.class, HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class, HiltWrapper_SavedStateHandleModule.class, InvoiceDetailViewModel_HiltModules.KeyModule.class, InvoiceViewModel_HiltModules.KeyModule.class, LoginViewModel_HiltModules.KeyModule.class, LowStockViewModel_HiltModules.KeyModule.class, NotesViewModel_HiltModules.KeyModule.class, NotificationsViewModel_HiltModules.KeyModule.class, OcrScanViewModel_HiltModules.KeyModule.class, PosViewModel_HiltModules.KeyModule.class, ProductViewModel_HiltModules.KeyModule.class, ProductionViewModel_HiltModules.KeyModule.class, ProformaViewModel_HiltModules.KeyModule.class, PurchaseReturnViewModel_HiltModules.KeyModule.class, PurchasesViewModel_HiltModules.KeyModule.class, QuotationViewModel_HiltModules.KeyModule.class, ReturnListViewModel_HiltModules.KeyModule.class, SalesReportViewModel_HiltModules.KeyModule.class, ServerReportsViewModel_HiltModules.KeyModule.class, SessionViewModel_HiltModules.KeyModule.class, SettingsViewModel_HiltModules.KeyModule.class, SignupViewModel_HiltModules.KeyModule.class, StockViewModel_HiltModules.KeyModule.class, VoiceBillingViewModel_HiltModules.KeyModule.class})
    public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
        // SingletonC's ActivityRetainedCBuilderModule binds this to
        // ActivityRetainedComponentBuilder, fetched through SingletonC's matching entry point.
        @Subcomponent.Builder
        interface Builder extends ActivityRetainedComponentBuilder {}
    }

    /**
     * Component for services: a direct child of SingletonC with no modules of its own, so services
     * see only singleton-level bindings.
     */
    @Subcomponent
    public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
        /**
         * Bound to ServiceComponentBuilder by ServiceCBuilderModule, which ServiceComponentManager
         * reaches through SingletonC's ServiceComponentBuilderEntryPoint.
         */
        @Subcomponent.Builder
        interface Builder extends ServiceComponentBuilder {}
    }

    @Component(modules = {AppModule.class, ApplicationContextModule.class, ActivityRetainedCBuilderModule.class, ServiceCBuilderModule.class, HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class, HiltWrapper_WorkerFactoryModule.class, SyncWorker_HiltModule.class})
    @Singleton
    public abstract static class SingletonC implements BillingApp_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
    }

    /**
     * Binding the Builder to the generic type lets Hilt ask for ViewWithFragmentComponentBuilder
     * without naming this app's concrete subcomponent.
     */
    @Module(subcomponents = ViewWithFragmentC.class)
    interface ViewWithFragmentCBuilderModule {
        @Binds
        ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
    }

    /**
     * Installed in ActivityC, which makes FragmentC an activity-level child.
     */
    @Module(subcomponents = FragmentC.class)
    interface FragmentCBuilderModule {
        /**
         * Exposes FragmentC.Builder as FragmentComponentBuilder.
         */
        @Binds
        FragmentComponentBuilder bind(FragmentC.Builder builder);
    }

    /**
     * Installed in ActivityC alongside FragmentCBuilderModule, so plain views and fragments share
     * the same parent.
     */
    @Module(subcomponents = ViewC.class)
    interface ViewCBuilderModule {
        /**
         * Exposes ViewC.Builder as ViewComponentBuilder.
         */
        @Binds
        ViewComponentBuilder bind(ViewC.Builder builder);
    }

    /**
     * Installed in ActivityRetainedC, so view model components are built from the retained scope.
     */
    @Module(subcomponents = ViewModelC.class)
    interface ViewModelCBuilderModule {
        /**
         * Exposes ViewModelC.Builder as ViewModelComponentBuilder, which the view model factory
         * path uses.
         */
        @Binds
        ViewModelComponentBuilder bind(ViewModelC.Builder builder);
    }

    /**
     * Installed in ActivityRetainedC, placing activity components below the retained component.
     */
    @Module(subcomponents = ActivityC.class)
    interface ActivityCBuilderModule {
        /**
         * Exposes ActivityC.Builder as ActivityComponentBuilder for ActivityComponentManager.
         */
        @Binds
        ActivityComponentBuilder bind(ActivityC.Builder builder);
    }

    /**
     * Installed in SingletonC, making ActivityRetainedC a direct child of the root.
     */
    @Module(subcomponents = ActivityRetainedC.class)
    interface ActivityRetainedCBuilderModule {
        /**
         * Exposes ActivityRetainedC.Builder as ActivityRetainedComponentBuilder.
         */
        @Binds
        ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
    }

    /**
     * Installed in SingletonC, so service components skip the retained and activity levels.
     */
    @Module(subcomponents = ServiceC.class)
    interface ServiceCBuilderModule {
        /**
         * Exposes ServiceC.Builder as ServiceComponentBuilder.
         */
        @Binds
        ServiceComponentBuilder bind(ServiceC.Builder builder);
    }
}
