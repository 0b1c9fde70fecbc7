package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * One bill line, as the server sends it and as InvoiceEntity.itemsJson and the sync queue store
 * it. totalPrice is the line total after discount, sent as "total".
 */
data class InvoiceItemDto(
    @SerializedName("product_id") val productId: Long = 0,
    @SerializedName("product_name") val productName: String = "",
    @SerializedName("hsn_code") val hsnCode: String = "",
    @SerializedName("gst_rate") val gstRate: Double = 0.0,
    @SerializedName("quantity") val quantity: Double = 1.0,
    @SerializedName("unit_price") val unitPrice: Double = 0.0,
    @SerializedName("discount_percent") val discountPercent: Double = 0.0,
    @SerializedName("discount_amount") val discountAmount: Double = 0.0,
    @SerializedName("total") val totalPrice: Double = 0.0,
    @SerializedName("price_override_reason") val priceOverrideReason: String = "",
    @SerializedName("price_overridden") val priceOverridden: Boolean = false
)
