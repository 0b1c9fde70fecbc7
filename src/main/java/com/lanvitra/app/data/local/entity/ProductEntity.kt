package com.lanvitra.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Cached product. Local id is generated on insert; serverId stays null until the server assigns
 * one. Stock is stored in the `stock` column that ProductDao's stock queries use.
 */
@Entity(
    tableName = "products",
    indices = [Index("server_id"), Index("barcode"), Index("name")]
)
/**
 * Stock and the low-stock threshold are Double, so fractional quantities such as 2.5 fit; the
 * threshold defaults to 5.0. New rows start active, without batch tracking. name, unit, barcode,
 * mrp and description take their column names from the property names.
 */
data class ProductEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "server_id")
    val serverId: Long? = null,
    val name: String = "",
    @ColumnInfo(name = "hsn_code")
    val hsnCode: String = "",
    @ColumnInfo(name = "gst_rate")
    val gstRate: Double = 0.0,
    @ColumnInfo(name = "selling_price")
    val sellingPrice: Double = 0.0,
    @ColumnInfo(name = "stock")
    val currentStock: Double = 0.0,
    val unit: String = "",
    val barcode: String = "",
    @ColumnInfo(name = "image_url")
    val imageUrl: String = "",
    @ColumnInfo(name = "cost_price")
    val costPrice: Double = 0.0,
    val mrp: Double = 0.0,
    @ColumnInfo(name = "wholesale_price")
    val wholesalePrice: Double = 0.0,
    @ColumnInfo(name = "low_stock_threshold")
    val lowStockThreshold: Double = 5.0,
    @ColumnInfo(name = "is_active")
    val isActive: Boolean = true,
    val description: String = "",
    @ColumnInfo(name = "batch_tracking_enabled")
    val batchTrackingEnabled: Boolean = false
)
