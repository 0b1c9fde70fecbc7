package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** A product's stock batches; productId is the server product id. */
data class ProductBatchesDto(
    @SerializedName("product_id") val productId: Long = 0,
    @SerializedName("batches") val batches: List<ProductBatchDto> = emptyList()
)

/** One batch; quantity and unit cost are decimal text, parsed by the repository. */
data class ProductBatchDto(
    @SerializedName("batch_id") val batchId: Long = 0,
    @SerializedName("batch_no") val batchNo: String = "",
    @SerializedName("mfg_date") val mfgDate: String? = null,
    @SerializedName("expiry_date") val expiryDate: String? = null,
    @SerializedName("quantity") val quantity: String = "0",
    @SerializedName("unit_cost") val unitCost: String = "0",
    @SerializedName("is_active") val isActive: Boolean = true
)
