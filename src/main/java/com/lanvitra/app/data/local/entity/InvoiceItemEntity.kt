package com.lanvitra.app.data.local.entity

import com.google.gson.annotations.SerializedName

/**
 * One invoice line as stored in JSON (InvoiceEntity.itemsJson and the "items" array of a queued
 * invoice, both written from InvoiceItemDto). Not a Room entity. The JSON keys are the server's
 * snake_case names; the camelCase property names are accepted as alternates. Every parameter has
 * a default, so Gson builds it through the no-argument constructor.
 */
data class InvoiceItemEntity(
    @SerializedName(value = "product_id", alternate = ["productId"])
    val productId: Long = 0,
    @SerializedName(value = "product_name", alternate = ["productName"])
    val productName: String = "",
    @SerializedName(value = "hsn_code", alternate = ["hsnCode"])
    val hsnCode: String = "",
    @SerializedName(value = "gst_rate", alternate = ["gstRate"])
    val gstRate: Double = 0.0,
    @SerializedName(value = "quantity", alternate = ["qty"])
    val quantity: Double = 1.0,
    @SerializedName(value = "unit_price", alternate = ["unitPrice"])
    val unitPrice: Double = 0.0,
    @SerializedName(value = "discount_percent", alternate = ["discountPercent"])
    val discountPercent: Double = 0.0,
    @SerializedName(value = "discount_amount", alternate = ["discountAmount"])
    val discountAmount: Double = 0.0,
    @SerializedName(value = "total", alternate = ["totalPrice", "total_price"])
    val totalPrice: Double = 0.0,
    @SerializedName(value = "price_override_reason", alternate = ["priceOverrideReason"])
    val priceOverrideReason: String = "",
    @SerializedName(value = "price_overridden", alternate = ["priceOverridden"])
    val priceOverridden: Boolean = false
)
