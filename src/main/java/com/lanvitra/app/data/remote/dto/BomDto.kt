package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * A bill of materials: outputQuantity of the product is made from the components. Quantities are
 * decimal text, as in ManufactureResultDto; components are untyped maps (product_id,
 * product_name, unit, quantity).
 */
data class BomDto(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String = "",
    @SerializedName("product_id") val productId: Long = 0L,
    @SerializedName("product_name") val productName: String = "",
    @SerializedName("product_unit") val productUnit: String = "",
    @SerializedName("output_quantity") val outputQuantity: String = "1",
    @SerializedName("components") val components: List<Map<String, Any>> = emptyList(),
    @SerializedName("notes") val notes: String = "",
    @SerializedName("is_active") val isActive: Boolean = true
)
