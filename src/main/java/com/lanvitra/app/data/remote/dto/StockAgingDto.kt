package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Products in stock that have not sold within the asked number of days. */
data class StockAgingDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("rows") val rows: List<StockAgingRowDto> = emptyList()
)

/** stockQuantity is shown as sent; lastSoldAt is null for a product never sold. */
data class StockAgingRowDto(
    @SerializedName("product_id") val productId: Long? = null,
    @SerializedName("name") val name: String = "",
    @SerializedName("sku") val sku: String = "",
    @SerializedName("last_sold_at") val lastSoldAt: String? = null,
    @SerializedName("stock_quantity") val stockQuantity: String = "0",
    @SerializedName("selling_price") val sellingPrice: Double = 0.0
)
