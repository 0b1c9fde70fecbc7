package com.lanvitra.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One day's cash closing (added in database version 4). Column names and DEFAULT values are the
 * ones AppDatabase.MIGRATION_3_4 creates; the parameter order is the one DailyClosingDao_Impl
 * constructs. closingDate is compared and sorted as text (yyyy-MM-dd); closedAt and createdAt are
 * epoch milliseconds.
 */
@Entity(tableName = "daily_closings")
data class DailyClosingEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(defaultValue = "''")
    val closingDate: String = "",
    @ColumnInfo(defaultValue = "0.0")
    val totalSales: Double = 0.0,
    @ColumnInfo(defaultValue = "0")
    val totalInvoices: Int = 0,
    @ColumnInfo(defaultValue = "0.0")
    val cashSales: Double = 0.0,
    @ColumnInfo(defaultValue = "0.0")
    val upiSales: Double = 0.0,
    @ColumnInfo(defaultValue = "0.0")
    val cardSales: Double = 0.0,
    @ColumnInfo(defaultValue = "0.0")
    val creditSales: Double = 0.0,
    @ColumnInfo(defaultValue = "0.0")
    val totalGst: Double = 0.0,
    @ColumnInfo(defaultValue = "0.0")
    val totalDiscount: Double = 0.0,
    @ColumnInfo(defaultValue = "0.0")
    val totalProfit: Double = 0.0,
    @ColumnInfo(defaultValue = "0.0")
    val cashCollected: Double = 0.0,
    @ColumnInfo(defaultValue = "0.0")
    val cashExpected: Double = 0.0,
    @ColumnInfo(defaultValue = "0.0")
    val cashDifference: Double = 0.0,
    @ColumnInfo(defaultValue = "0.0")
    val openingCash: Double = 0.0,
    @ColumnInfo(defaultValue = "''")
    val notes: String = "",
    @ColumnInfo(defaultValue = "0")
    val isClosed: Boolean = false,
    @ColumnInfo(defaultValue = "0")
    val closedAt: Long = 0,
    @ColumnInfo(defaultValue = "0")
    val createdAt: Long = System.currentTimeMillis()
)
