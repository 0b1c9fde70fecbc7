package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * A product as the server sends it; the keys mirror the body SyncPayloads.productPayload sends.
 * Barcode and image URL may be absent or null.
 */
data class ProductDto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("hsn_code") val hsnCode: String = "",
    @SerializedName("gst_rate") val gstRate: Double = 0.0,
    @SerializedName("selling_price") val sellingPrice: Double = 0.0,
    @SerializedName("current_stock") val currentStock: Double = 0.0,
    @SerializedName("unit") val unit: String = "pcs",
    @SerializedName("barcode") val barcode: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("cost_price") val costPrice: Double = 0.0,
    @SerializedName("mrp") val mrp: Double = 0.0,
    @SerializedName("wholesale_price") val wholesalePrice: Double = 0.0,
    @SerializedName("low_stock_threshold") val lowStockThreshold: Double = 5.0,
    @SerializedName("is_active") val isActive: Boolean = true,
    @SerializedName("description") val description: String = "",
    @SerializedName("batch_tracking_enabled") val batchTrackingEnabled: Boolean = false
)
