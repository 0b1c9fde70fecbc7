package com.lanvitra.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Cached batches for a product. */
@Entity(
    tableName = "product_batches",
    indices = [Index("product_id")]
)
/**
 * Primary key is not generated, so ids come from the caller.
 */
data class BatchEntity(
    @PrimaryKey
    val id: Long,
    @ColumnInfo(name = "product_id")
    val productId: Long,
    @ColumnInfo(name = "batch_no")
    val batchNo: String = "",
    @ColumnInfo(name = "mfg_date")
    val mfgDate: String? = null,
    @ColumnInfo(name = "expiry_date")
    val expiryDate: String? = null,
    val quantity: Double = 0.0,
    @ColumnInfo(name = "unit_cost")
    val unitCost: Double = 0.0,
    @ColumnInfo(name = "is_active")
    val isActive: Boolean = true
)
