/*
 * Describes one stored manufacturing run as read by Gson, the element type of the rows list in
 * ManufacturingRunsListDto.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Quantity and costs are kept as strings, not numbers; each component entry is an untyped map,
 * where Gson reads JSON numbers as Double.
 */
data class ManufacturingRunDto(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("run_no") val runNo: String = "",
    @SerializedName("product_id") val productId: Long = 0L,
    @SerializedName("product_name") val productName: String = "",
    @SerializedName("product_unit") val productUnit: String = "",
    @SerializedName("quantity") val quantity: String = "0",
    @SerializedName("unit_cost") val unitCost: String = "0",
    @SerializedName("total_input_cost") val totalInputCost: String = "0",
    @SerializedName("components") val components: List<Map<String, Any>>? = null,
    @SerializedName("notes") val notes: String = "",
    @SerializedName("created_at") val createdAt: String = ""
)
