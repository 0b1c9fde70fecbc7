package com.lanvitra.app.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.lanvitra.app.data.local.dao.BatchDao;
import com.lanvitra.app.data.local.dao.BatchDao_Impl;
import com.lanvitra.app.data.local.dao.CustomerDao;
import com.lanvitra.app.data.local.dao.CustomerDao_Impl;
import com.lanvitra.app.data.local.dao.DailyClosingDao;
import com.lanvitra.app.data.local.dao.DailyClosingDao_Impl;
import com.lanvitra.app.data.local.dao.ExpenseDao;
import com.lanvitra.app.data.local.dao.ExpenseDao_Impl;
import com.lanvitra.app.data.local.dao.HeldBillDao;
import com.lanvitra.app.data.local.dao.HeldBillDao_Impl;
import com.lanvitra.app.data.local.dao.InvoiceDao;
import com.lanvitra.app.data.local.dao.InvoiceDao_Impl;
import com.lanvitra.app.data.local.dao.ProductDao;
import com.lanvitra.app.data.local.dao.ProductDao_Impl;
import com.lanvitra.app.data.local.dao.SyncDao;
import com.lanvitra.app.data.local.dao.SyncDao_Impl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile ProductDao _productDao;

  private volatile CustomerDao _customerDao;

  private volatile InvoiceDao _invoiceDao;

  private volatile SyncDao _syncDao;

  private volatile DailyClosingDao _dailyClosingDao;

  private volatile ExpenseDao _expenseDao;

  private volatile HeldBillDao _heldBillDao;

  private volatile BatchDao _batchDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `products` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `name` TEXT NOT NULL, `hsn_code` TEXT NOT NULL, `gst_rate` REAL NOT NULL, `selling_price` REAL NOT NULL, `stock` REAL NOT NULL, `unit` TEXT NOT NULL, `barcode` TEXT NOT NULL, `image_url` TEXT NOT NULL, `cost_price` REAL NOT NULL, `mrp` REAL NOT NULL, `wholesale_price` REAL NOT NULL, `low_stock_threshold` REAL NOT NULL, `is_active` INTEGER NOT NULL, `description` TEXT NOT NULL, `batch_tracking_enabled` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_products_server_id` ON `products` (`server_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_products_barcode` ON `products` (`barcode`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_products_name` ON `products` (`name`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `product_variants` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` INTEGER NOT NULL, `name` TEXT NOT NULL, `sku` TEXT NOT NULL, `price` REAL NOT NULL, `stock` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `customers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `name` TEXT NOT NULL, `phone` TEXT NOT NULL, `email` TEXT NOT NULL, `address` TEXT NOT NULL, `gstin` TEXT NOT NULL, `ledger_balance` REAL NOT NULL, `credit_limit` REAL NOT NULL, `state` TEXT NOT NULL, `notes` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_customers_server_id` ON `customers` (`server_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_customers_phone` ON `customers` (`phone`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_customers_name` ON `customers` (`name`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `invoices` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `invoice_number` TEXT NOT NULL, `customer_name` TEXT NOT NULL, `customer_phone` TEXT NOT NULL, `customer_address` TEXT NOT NULL, `total_amount` REAL NOT NULL, `subtotal` REAL NOT NULL, `gst_total` REAL NOT NULL, `gst_type` TEXT NOT NULL, `discount` REAL NOT NULL, `payment_mode` TEXT NOT NULL, `payment_status` TEXT NOT NULL, `status` TEXT NOT NULL, `invoice_type` TEXT NOT NULL, `items_json` TEXT, `created_at` INTEGER NOT NULL, `is_synced` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_invoices_server_id` ON `invoices` (`server_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_invoices_invoice_number` ON `invoices` (`invoice_number`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_invoices_created_at` ON `invoices` (`created_at`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sync_queue_v2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entity_type` TEXT NOT NULL, `entity_id` INTEGER NOT NULL, `action` TEXT NOT NULL, `payload` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `synced_at` INTEGER, `sync_error` TEXT)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_sync_queue_v2_entity_type_entity_id` ON `sync_queue_v2` (`entity_type`, `entity_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `daily_closings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `closingDate` TEXT NOT NULL DEFAULT '', `totalSales` REAL NOT NULL DEFAULT 0.0, `totalInvoices` INTEGER NOT NULL DEFAULT 0, `cashSales` REAL NOT NULL DEFAULT 0.0, `upiSales` REAL NOT NULL DEFAULT 0.0, `cardSales` REAL NOT NULL DEFAULT 0.0, `creditSales` REAL NOT NULL DEFAULT 0.0, `totalGst` REAL NOT NULL DEFAULT 0.0, `totalDiscount` REAL NOT NULL DEFAULT 0.0, `totalProfit` REAL NOT NULL DEFAULT 0.0, `cashCollected` REAL NOT NULL DEFAULT 0.0, `cashExpected` REAL NOT NULL DEFAULT 0.0, `cashDifference` REAL NOT NULL DEFAULT 0.0, `openingCash` REAL NOT NULL DEFAULT 0.0, `notes` TEXT NOT NULL DEFAULT '', `isClosed` INTEGER NOT NULL DEFAULT 0, `closedAt` INTEGER NOT NULL DEFAULT 0, `createdAt` INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `expenses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `amount` REAL NOT NULL, `description` TEXT NOT NULL, `expense_date` TEXT NOT NULL, `category_id` INTEGER, `category_name` TEXT NOT NULL, `payment_method` TEXT NOT NULL, `created_by` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `is_synced` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_expenses_server_id` ON `expenses` (`server_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `held_bills` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customerName` TEXT NOT NULL DEFAULT 'Walk-in Customer', `customerPhone` TEXT NOT NULL DEFAULT '', `itemsJson` TEXT NOT NULL DEFAULT '[]', `subtotal` REAL NOT NULL DEFAULT 0.0, `discount` REAL NOT NULL DEFAULT 0.0, `discountType` TEXT NOT NULL DEFAULT 'fixed', `gstTotal` REAL NOT NULL DEFAULT 0.0, `grandTotal` REAL NOT NULL DEFAULT 0.0, `notes` TEXT NOT NULL DEFAULT '', `createdAt` INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `batches` (`id` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `batchNo` TEXT NOT NULL, `mfgDate` TEXT, `expiryDate` TEXT, `quantity` REAL NOT NULL, `unitCost` REAL NOT NULL, `isActive` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_batches_productId` ON `batches` (`productId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '846cdc6cf4fa94bcac1d3e362a443c6d')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `products`");
        db.execSQL("DROP TABLE IF EXISTS `product_variants`");
        db.execSQL("DROP TABLE IF EXISTS `customers`");
        db.execSQL("DROP TABLE IF EXISTS `invoices`");
        db.execSQL("DROP TABLE IF EXISTS `sync_queue_v2`");
        db.execSQL("DROP TABLE IF EXISTS `daily_closings`");
        db.execSQL("DROP TABLE IF EXISTS `expenses`");
        db.execSQL("DROP TABLE IF EXISTS `held_bills`");
        db.execSQL("DROP TABLE IF EXISTS `batches`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsProducts = new HashMap<String, TableInfo.Column>(17);
        _columnsProducts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("server_id", new TableInfo.Column("server_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("hsn_code", new TableInfo.Column("hsn_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("gst_rate", new TableInfo.Column("gst_rate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("selling_price", new TableInfo.Column("selling_price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("stock", new TableInfo.Column("stock", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("unit", new TableInfo.Column("unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("barcode", new TableInfo.Column("barcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("cost_price", new TableInfo.Column("cost_price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("mrp", new TableInfo.Column("mrp", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("wholesale_price", new TableInfo.Column("wholesale_price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("low_stock_threshold", new TableInfo.Column("low_stock_threshold", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("batch_tracking_enabled", new TableInfo.Column("batch_tracking_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProducts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProducts = new HashSet<TableInfo.Index>(3);
        _indicesProducts.add(new TableInfo.Index("index_products_server_id", false, Arrays.asList("server_id"), Arrays.asList("ASC")));
        _indicesProducts.add(new TableInfo.Index("index_products_barcode", false, Arrays.asList("barcode"), Arrays.asList("ASC")));
        _indicesProducts.add(new TableInfo.Index("index_products_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        final TableInfo _infoProducts = new TableInfo("products", _columnsProducts, _foreignKeysProducts, _indicesProducts);
        final TableInfo _existingProducts = TableInfo.read(db, "products");
        if (!_infoProducts.equals(_existingProducts)) {
          return new RoomOpenHelper.ValidationResult(false, "products(com.lanvitra.app.data.local.entity.ProductEntity).\n"
                  + " Expected:\n" + _infoProducts + "\n"
                  + " Found:\n" + _existingProducts);
        }
        final HashMap<String, TableInfo.Column> _columnsProductVariants = new HashMap<String, TableInfo.Column>(6);
        _columnsProductVariants.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductVariants.put("productId", new TableInfo.Column("productId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductVariants.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductVariants.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductVariants.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductVariants.put("stock", new TableInfo.Column("stock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductVariants = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductVariants = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductVariants = new TableInfo("product_variants", _columnsProductVariants, _foreignKeysProductVariants, _indicesProductVariants);
        final TableInfo _existingProductVariants = TableInfo.read(db, "product_variants");
        if (!_infoProductVariants.equals(_existingProductVariants)) {
          return new RoomOpenHelper.ValidationResult(false, "product_variants(com.lanvitra.app.data.local.entity.ProductVariantEntity).\n"
                  + " Expected:\n" + _infoProductVariants + "\n"
                  + " Found:\n" + _existingProductVariants);
        }
        final HashMap<String, TableInfo.Column> _columnsCustomers = new HashMap<String, TableInfo.Column>(11);
        _columnsCustomers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("server_id", new TableInfo.Column("server_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("gstin", new TableInfo.Column("gstin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("ledger_balance", new TableInfo.Column("ledger_balance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("credit_limit", new TableInfo.Column("credit_limit", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomers = new HashSet<TableInfo.Index>(3);
        _indicesCustomers.add(new TableInfo.Index("index_customers_server_id", false, Arrays.asList("server_id"), Arrays.asList("ASC")));
        _indicesCustomers.add(new TableInfo.Index("index_customers_phone", false, Arrays.asList("phone"), Arrays.asList("ASC")));
        _indicesCustomers.add(new TableInfo.Index("index_customers_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        final TableInfo _infoCustomers = new TableInfo("customers", _columnsCustomers, _foreignKeysCustomers, _indicesCustomers);
        final TableInfo _existingCustomers = TableInfo.read(db, "customers");
        if (!_infoCustomers.equals(_existingCustomers)) {
          return new RoomOpenHelper.ValidationResult(false, "customers(com.lanvitra.app.data.local.entity.CustomerEntity).\n"
                  + " Expected:\n" + _infoCustomers + "\n"
                  + " Found:\n" + _existingCustomers);
        }
        final HashMap<String, TableInfo.Column> _columnsInvoices = new HashMap<String, TableInfo.Column>(18);
        _columnsInvoices.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("server_id", new TableInfo.Column("server_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("invoice_number", new TableInfo.Column("invoice_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("customer_name", new TableInfo.Column("customer_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("customer_phone", new TableInfo.Column("customer_phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("customer_address", new TableInfo.Column("customer_address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("total_amount", new TableInfo.Column("total_amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("subtotal", new TableInfo.Column("subtotal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("gst_total", new TableInfo.Column("gst_total", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("gst_type", new TableInfo.Column("gst_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("discount", new TableInfo.Column("discount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("payment_mode", new TableInfo.Column("payment_mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("payment_status", new TableInfo.Column("payment_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("invoice_type", new TableInfo.Column("invoice_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("items_json", new TableInfo.Column("items_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("is_synced", new TableInfo.Column("is_synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInvoices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInvoices = new HashSet<TableInfo.Index>(3);
        _indicesInvoices.add(new TableInfo.Index("index_invoices_server_id", false, Arrays.asList("server_id"), Arrays.asList("ASC")));
        _indicesInvoices.add(new TableInfo.Index("index_invoices_invoice_number", false, Arrays.asList("invoice_number"), Arrays.asList("ASC")));
        _indicesInvoices.add(new TableInfo.Index("index_invoices_created_at", false, Arrays.asList("created_at"), Arrays.asList("ASC")));
        final TableInfo _infoInvoices = new TableInfo("invoices", _columnsInvoices, _foreignKeysInvoices, _indicesInvoices);
        final TableInfo _existingInvoices = TableInfo.read(db, "invoices");
        if (!_infoInvoices.equals(_existingInvoices)) {
          return new RoomOpenHelper.ValidationResult(false, "invoices(com.lanvitra.app.data.local.entity.InvoiceEntity).\n"
                  + " Expected:\n" + _infoInvoices + "\n"
                  + " Found:\n" + _existingInvoices);
        }
        final HashMap<String, TableInfo.Column> _columnsSyncQueueV2 = new HashMap<String, TableInfo.Column>(8);
        _columnsSyncQueueV2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncQueueV2.put("entity_type", new TableInfo.Column("entity_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncQueueV2.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncQueueV2.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncQueueV2.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncQueueV2.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncQueueV2.put("synced_at", new TableInfo.Column("synced_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncQueueV2.put("sync_error", new TableInfo.Column("sync_error", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncQueueV2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncQueueV2 = new HashSet<TableInfo.Index>(1);
        _indicesSyncQueueV2.add(new TableInfo.Index("index_sync_queue_v2_entity_type_entity_id", false, Arrays.asList("entity_type", "entity_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoSyncQueueV2 = new TableInfo("sync_queue_v2", _columnsSyncQueueV2, _foreignKeysSyncQueueV2, _indicesSyncQueueV2);
        final TableInfo _existingSyncQueueV2 = TableInfo.read(db, "sync_queue_v2");
        if (!_infoSyncQueueV2.equals(_existingSyncQueueV2)) {
          return new RoomOpenHelper.ValidationResult(false, "sync_queue_v2(com.lanvitra.app.data.local.entity.SyncQueueEntity).\n"
                  + " Expected:\n" + _infoSyncQueueV2 + "\n"
                  + " Found:\n" + _existingSyncQueueV2);
        }
        final HashMap<String, TableInfo.Column> _columnsDailyClosings = new HashMap<String, TableInfo.Column>(19);
        _columnsDailyClosings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyClosings.put("closingDate", new TableInfo.Column("closingDate", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyClosings.put("totalSales", new TableInfo.Column("totalSales", "REAL", true, 0, "0.0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyClosings.put("totalInvoices", new TableInfo.Column("totalInvoices", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyClosings.put("cashSales", new TableInfo.Column("cashSales", "REAL", true, 0, "0.0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyClosings.put("upiSales", new TableInfo.Column("upiSales", "REAL", true, 0, "0.0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyClosings.put("cardSales", new TableInfo.Column("cardSales", "REAL", true, 0, "0.0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyClosings.put("creditSales", new TableInfo.Column("creditSales", "REAL", true, 0, "0.0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyClosings.put("totalGst", new TableInfo.Column("totalGst", "REAL", true, 0, "0.0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyClosings.put("totalDiscount", new TableInfo.Column("totalDiscount", "REAL", true, 0, "0.0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyClosings.put("totalProfit", new TableInfo.Column("totalProfit", "REAL", true, 0, "0.0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyClosings.put("cashCollected", new TableInfo.Column("cashCollected", "REAL", true, 0, "0.0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyClosings.put("cashExpected", new TableInfo.Column("cashExpected", "REAL", true, 0, "0.0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyClosings.put("cashDifference", new TableInfo.Column("cashDifference", "REAL", true, 0, "0.0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyClosings.put("openingCash", new TableInfo.Column("openingCash", "REAL", true, 0, "0.0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyClosings.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyClosings.put("isClosed", new TableInfo.Column("isClosed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyClosings.put("closedAt", new TableInfo.Column("closedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyClosings.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailyClosings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDailyClosings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDailyClosings = new TableInfo("daily_closings", _columnsDailyClosings, _foreignKeysDailyClosings, _indicesDailyClosings);
        final TableInfo _existingDailyClosings = TableInfo.read(db, "daily_closings");
        if (!_infoDailyClosings.equals(_existingDailyClosings)) {
          return new RoomOpenHelper.ValidationResult(false, "daily_closings(com.lanvitra.app.data.local.entity.DailyClosingEntity).\n"
                  + " Expected:\n" + _infoDailyClosings + "\n"
                  + " Found:\n" + _existingDailyClosings);
        }
        final HashMap<String, TableInfo.Column> _columnsExpenses = new HashMap<String, TableInfo.Column>(11);
        _columnsExpenses.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("server_id", new TableInfo.Column("server_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("expense_date", new TableInfo.Column("expense_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("category_id", new TableInfo.Column("category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("payment_method", new TableInfo.Column("payment_method", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("created_by", new TableInfo.Column("created_by", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpenses.put("is_synced", new TableInfo.Column("is_synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExpenses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExpenses = new HashSet<TableInfo.Index>(1);
        _indicesExpenses.add(new TableInfo.Index("index_expenses_server_id", false, Arrays.asList("server_id"), Arrays.asList("ASC")));
        final TableInfo _infoExpenses = new TableInfo("expenses", _columnsExpenses, _foreignKeysExpenses, _indicesExpenses);
        final TableInfo _existingExpenses = TableInfo.read(db, "expenses");
        if (!_infoExpenses.equals(_existingExpenses)) {
          return new RoomOpenHelper.ValidationResult(false, "expenses(com.lanvitra.app.data.local.entity.ExpenseEntity).\n"
                  + " Expected:\n" + _infoExpenses + "\n"
                  + " Found:\n" + _existingExpenses);
        }
        final HashMap<String, TableInfo.Column> _columnsHeldBills = new HashMap<String, TableInfo.Column>(11);
        _columnsHeldBills.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHeldBills.put("customerName", new TableInfo.Column("customerName", "TEXT", true, 0, "'Walk-in Customer'", TableInfo.CREATED_FROM_ENTITY));
        _columnsHeldBills.put("customerPhone", new TableInfo.Column("customerPhone", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsHeldBills.put("itemsJson", new TableInfo.Column("itemsJson", "TEXT", true, 0, "'[]'", TableInfo.CREATED_FROM_ENTITY));
        _columnsHeldBills.put("subtotal", new TableInfo.Column("subtotal", "REAL", true, 0, "0.0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHeldBills.put("discount", new TableInfo.Column("discount", "REAL", true, 0, "0.0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHeldBills.put("discountType", new TableInfo.Column("discountType", "TEXT", true, 0, "'fixed'", TableInfo.CREATED_FROM_ENTITY));
        _columnsHeldBills.put("gstTotal", new TableInfo.Column("gstTotal", "REAL", true, 0, "0.0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHeldBills.put("grandTotal", new TableInfo.Column("grandTotal", "REAL", true, 0, "0.0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHeldBills.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsHeldBills.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHeldBills = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHeldBills = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHeldBills = new TableInfo("held_bills", _columnsHeldBills, _foreignKeysHeldBills, _indicesHeldBills);
        final TableInfo _existingHeldBills = TableInfo.read(db, "held_bills");
        if (!_infoHeldBills.equals(_existingHeldBills)) {
          return new RoomOpenHelper.ValidationResult(false, "held_bills(com.lanvitra.app.data.local.entity.HeldBillEntity).\n"
                  + " Expected:\n" + _infoHeldBills + "\n"
                  + " Found:\n" + _existingHeldBills);
        }
        final HashMap<String, TableInfo.Column> _columnsBatches = new HashMap<String, TableInfo.Column>(8);
        _columnsBatches.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatches.put("productId", new TableInfo.Column("productId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatches.put("batchNo", new TableInfo.Column("batchNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatches.put("mfgDate", new TableInfo.Column("mfgDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatches.put("expiryDate", new TableInfo.Column("expiryDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatches.put("quantity", new TableInfo.Column("quantity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatches.put("unitCost", new TableInfo.Column("unitCost", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatches.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBatches = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBatches = new HashSet<TableInfo.Index>(1);
        _indicesBatches.add(new TableInfo.Index("index_batches_productId", false, Arrays.asList("productId"), Arrays.asList("ASC")));
        final TableInfo _infoBatches = new TableInfo("batches", _columnsBatches, _foreignKeysBatches, _indicesBatches);
        final TableInfo _existingBatches = TableInfo.read(db, "batches");
        if (!_infoBatches.equals(_existingBatches)) {
          return new RoomOpenHelper.ValidationResult(false, "batches(com.lanvitra.app.data.local.entity.BatchEntity).\n"
                  + " Expected:\n" + _infoBatches + "\n"
                  + " Found:\n" + _existingBatches);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "846cdc6cf4fa94bcac1d3e362a443c6d", "e2d001308eeb19e1e2b2e3621e70223f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "products","product_variants","customers","invoices","sync_queue_v2","daily_closings","expenses","held_bills","batches");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `products`");
      _db.execSQL("DELETE FROM `product_variants`");
      _db.execSQL("DELETE FROM `customers`");
      _db.execSQL("DELETE FROM `invoices`");
      _db.execSQL("DELETE FROM `sync_queue_v2`");
      _db.execSQL("DELETE FROM `daily_closings`");
      _db.execSQL("DELETE FROM `expenses`");
      _db.execSQL("DELETE FROM `held_bills`");
      _db.execSQL("DELETE FROM `batches`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ProductDao.class, ProductDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CustomerDao.class, CustomerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InvoiceDao.class, InvoiceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncDao.class, SyncDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DailyClosingDao.class, DailyClosingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ExpenseDao.class, ExpenseDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HeldBillDao.class, HeldBillDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BatchDao.class, BatchDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ProductDao productDao() {
    if (_productDao != null) {
      return _productDao;
    } else {
      synchronized(this) {
        if(_productDao == null) {
          _productDao = new ProductDao_Impl(this);
        }
        return _productDao;
      }
    }
  }

  @Override
  public CustomerDao customerDao() {
    if (_customerDao != null) {
      return _customerDao;
    } else {
      synchronized(this) {
        if(_customerDao == null) {
          _customerDao = new CustomerDao_Impl(this);
        }
        return _customerDao;
      }
    }
  }

  @Override
  public InvoiceDao invoiceDao() {
    if (_invoiceDao != null) {
      return _invoiceDao;
    } else {
      synchronized(this) {
        if(_invoiceDao == null) {
          _invoiceDao = new InvoiceDao_Impl(this);
        }
        return _invoiceDao;
      }
    }
  }

  @Override
  public SyncDao syncDao() {
    if (_syncDao != null) {
      return _syncDao;
    } else {
      synchronized(this) {
        if(_syncDao == null) {
          _syncDao = new SyncDao_Impl(this);
        }
        return _syncDao;
      }
    }
  }

  @Override
  public DailyClosingDao dailyClosingDao() {
    if (_dailyClosingDao != null) {
      return _dailyClosingDao;
    } else {
      synchronized(this) {
        if(_dailyClosingDao == null) {
          _dailyClosingDao = new DailyClosingDao_Impl(this);
        }
        return _dailyClosingDao;
      }
    }
  }

  @Override
  public ExpenseDao expenseDao() {
    if (_expenseDao != null) {
      return _expenseDao;
    } else {
      synchronized(this) {
        if(_expenseDao == null) {
          _expenseDao = new ExpenseDao_Impl(this);
        }
        return _expenseDao;
      }
    }
  }

  @Override
  public HeldBillDao heldBillDao() {
    if (_heldBillDao != null) {
      return _heldBillDao;
    } else {
      synchronized(this) {
        if(_heldBillDao == null) {
          _heldBillDao = new HeldBillDao_Impl(this);
        }
        return _heldBillDao;
      }
    }
  }

  @Override
  public BatchDao batchDao() {
    if (_batchDao != null) {
      return _batchDao;
    } else {
      synchronized(this) {
        if(_batchDao == null) {
          _batchDao = new BatchDao_Impl(this);
        }
        return _batchDao;
      }
    }
  }
}
