/*
 * Models the product sales report as Gson reads it; rows keep the server's order, and absent keys
 * fall back to the defaults.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Best or worst selling products, in the server's order. */
data class ProductReportDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("rows") val rows: List<ProductReportRowDto> = emptyList()
)

/**
 * One product's totals; productId may be null, and totalQty and totalAmount default to 0.
 */
data class ProductReportRowDto(
    @SerializedName("product_id") val productId: Long? = null,
    @SerializedName("name") val name: String = "",
    @SerializedName("total_qty") val totalQty: Double = 0.0,
    @SerializedName("total_amount") val totalAmount: Double = 0.0
)
