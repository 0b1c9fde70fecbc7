package com.lanvitra.app.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Product variant (added in database version 2). Column names, types and NOT NULL flags are the
 * ones AppDatabase.MIGRATION_1_2 creates.
 */
@Entity(tableName = "product_variants")
data class ProductVariantEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val productId: Long = 0,
    val name: String = "",
    val sku: String = "",
    val price: Double = 0.0,
    val stock: Int = 0
)
