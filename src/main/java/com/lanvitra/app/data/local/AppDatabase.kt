/*
 * Declares the Room schema at version 4 over nine entity tables and exposes one data-access object
 * per area. It also holds three hand-written migrations, each of which creates a single table.
 * Room runs a migration only when it is passed to the database builder. It chains migrations by
 * version, so a store at version 1 opening as version 4 runs 1→2, 2→3 and 3→4 in that order.
 */
package com.lanvitra.app.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lanvitra.app.data.local.dao.BatchDao
import com.lanvitra.app.data.local.dao.CustomerDao
import com.lanvitra.app.data.local.dao.DailyClosingDao
import com.lanvitra.app.data.local.dao.ExpenseDao
import com.lanvitra.app.data.local.dao.HeldBillDao
import com.lanvitra.app.data.local.dao.InvoiceDao
import com.lanvitra.app.data.local.dao.ProductDao
import com.lanvitra.app.data.local.dao.SyncDao
import com.lanvitra.app.data.local.entity.*

/**
 * Room database for the app.
 *
 * Version history:
 *  1 → initial
 *  2 → added product_variants
 *  3 → added held_bills
 *  4 → added daily_closings
 *
 * Migrations let existing installs add new tables without wiping data.
 */
@Database(
    entities = [
        ProductEntity::class,
        ProductVariantEntity::class,
        CustomerEntity::class,
        InvoiceEntity::class,
        SyncQueueEntity::class,
        DailyClosingEntity::class,
        ExpenseEntity::class,
        HeldBillEntity::class,
        BatchEntity::class
    ],
    version = 4,
    exportSchema = true
)
/**
 * Room generates the concrete subclass, so this class keeps no state of its own beyond what
 * RoomDatabase holds.
 */
abstract class AppDatabase : RoomDatabase() {

    // Room supplies the body of each accessor. Callers reach every table only through these DAOs.
    abstract fun productDao(): ProductDao
    abstract fun customerDao(): CustomerDao
    abstract fun invoiceDao(): InvoiceDao
    abstract fun syncDao(): SyncDao
    abstract fun dailyClosingDao(): DailyClosingDao
    abstract fun expenseDao(): ExpenseDao
    abstract fun heldBillDao(): HeldBillDao
    abstract fun batchDao(): BatchDao

    // The migration objects hold no state, so one shared instance of each can be handed to any
    // builder.
    companion object {

        /** v1 → v2: add product_variants table */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            // Runs only on a store moving from version 1. The resulting table must match
            // ProductVariantEntity in column names, types, nullability and primary key, or Room's
            // schema check after migrating will throw.
            override fun migrate(db: SupportSQLiteDatabase) {
                // IF NOT EXISTS leaves an already present product_variants table untouched instead
                // of failing.
                db.execSQL("CREATE TABLE IF NOT EXISTS `product_variants` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` INTEGER NOT NULL, `name` TEXT NOT NULL, `sku` TEXT NOT NULL, `price` REAL NOT NULL, `stock` INTEGER NOT NULL)")
            }
        }

        /** v2 → v3: add held_bills table */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            // Runs on stores moving from version 2, including those that just came up from version
            // 1.
            override fun migrate(db: SupportSQLiteDatabase) {
                // The DEFAULT clauses fill any column an insert omits. For example, an insert with
                // only itemsJson gets customerName 'Walk-in Customer', discountType 'fixed' and
                // totals of 0.0.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS `held_bills` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `customerName` TEXT NOT NULL DEFAULT 'Walk-in Customer',
                        `customerPhone` TEXT NOT NULL DEFAULT '',
                        `itemsJson` TEXT NOT NULL DEFAULT '[]',
                        `subtotal` REAL NOT NULL DEFAULT 0.0,
                        `discount` REAL NOT NULL DEFAULT 0.0,
                        `discountType` TEXT NOT NULL DEFAULT 'fixed',
                        `gstTotal` REAL NOT NULL DEFAULT 0.0,
                        `grandTotal` REAL NOT NULL DEFAULT 0.0,
                        `notes` TEXT NOT NULL DEFAULT '',
                        `createdAt` INTEGER NOT NULL DEFAULT 0
                    )
                """)
            }
        }

        /** v3 → v4: add daily_closings table */
        val MIGRATION_3_4 = object : Migration(3, 4) {
            // Runs last in the chain and brings the store to the declared version 4.
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite has no boolean type, so isClosed is stored as an INTEGER that defaults to
                // 0. closedAt and createdAt are also INTEGER columns.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS `daily_closings` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `closingDate` TEXT NOT NULL DEFAULT '',
                        `totalSales` REAL NOT NULL DEFAULT 0.0,
                        `totalInvoices` INTEGER NOT NULL DEFAULT 0,
                        `cashSales` REAL NOT NULL DEFAULT 0.0,
                        `upiSales` REAL NOT NULL DEFAULT 0.0,
                        `cardSales` REAL NOT NULL DEFAULT 0.0,
                        `creditSales` REAL NOT NULL DEFAULT 0.0,
                        `totalGst` REAL NOT NULL DEFAULT 0.0,
                        `totalDiscount` REAL NOT NULL DEFAULT 0.0,
                        `totalProfit` REAL NOT NULL DEFAULT 0.0,
                        `cashCollected` REAL NOT NULL DEFAULT 0.0,
                        `cashExpected` REAL NOT NULL DEFAULT 0.0,
                        `cashDifference` REAL NOT NULL DEFAULT 0.0,
                        `openingCash` REAL NOT NULL DEFAULT 0.0,
                        `notes` TEXT NOT NULL DEFAULT '',
                        `isClosed` INTEGER NOT NULL DEFAULT 0,
                        `closedAt` INTEGER NOT NULL DEFAULT 0,
                        `createdAt` INTEGER NOT NULL DEFAULT 0
                    )
                """)
            }
        }
    }
}
