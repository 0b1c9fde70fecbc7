package com.lanvitra.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A parked POS bill (added in database version 3). Column names and DEFAULT values are the ones
 * AppDatabase.MIGRATION_2_3 creates. itemsJson holds the cart lines as JSON; createdAt is epoch
 * milliseconds.
 */
@Entity(tableName = "held_bills")
data class HeldBillEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(defaultValue = "'Walk-in Customer'")
    val customerName: String = "Walk-in Customer",
    @ColumnInfo(defaultValue = "''")
    val customerPhone: String = "",
    @ColumnInfo(defaultValue = "'[]'")
    val itemsJson: String = "[]",
    @ColumnInfo(defaultValue = "0.0")
    val subtotal: Double = 0.0,
    @ColumnInfo(defaultValue = "0.0")
    val discount: Double = 0.0,
    @ColumnInfo(defaultValue = "'fixed'")
    val discountType: String = "fixed",
    @ColumnInfo(defaultValue = "0.0")
    val gstTotal: Double = 0.0,
    @ColumnInfo(defaultValue = "0.0")
    val grandTotal: Double = 0.0,
    @ColumnInfo(defaultValue = "''")
    val notes: String = "",
    @ColumnInfo(defaultValue = "0")
    val createdAt: Long = System.currentTimeMillis()
)
