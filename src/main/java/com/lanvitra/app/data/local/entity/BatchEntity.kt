/*
 * Room row for one batch of a product; id is supplied by the caller rather than generated, and
 * productId is indexed for per-product lookups.
 */
package com.lanvitra.app.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Cached batches for a product. */
@Entity(
    tableName = "batches",
    indices = [Index("productId")]
)
data class BatchEntity(
    @PrimaryKey
    val id: Long,
    val productId: Long,
    val batchNo: String = "",
    val mfgDate: String? = null,
    val expiryDate: String? = null,
    val quantity: Double = 0.0,
    val unitCost: Double = 0.0,
    val isActive: Boolean = true
)
