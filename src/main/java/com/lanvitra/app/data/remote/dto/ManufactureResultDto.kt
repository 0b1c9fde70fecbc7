/*
 * Holds a manufacturing request's JSON reply as read by Gson: a success flag with optional error
 * text, and the recorded run's identity, product, quantity, costs, resulting stock and components.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Kotlin emits a no-arg constructor, and keys missing from the reply
 * keep these defaults.
 */
data class ManufactureResultDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("error") val error: String? = null,
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("run_no") val runNo: String = "",
    @SerializedName("product_id") val productId: Long = 0L,
    @SerializedName("product_name") val productName: String = "",
    @SerializedName("quantity") val quantity: String = "0",
    @SerializedName("unit_cost") val unitCost: String = "0",
    @SerializedName("total_input_cost") val totalInputCost: String = "0",
    @SerializedName("new_stock") val newStock: String = "0",
    @SerializedName("components") val components: List<Map<String, Any>>? = null,
    @SerializedName("created_at") val createdAt: String = ""
)
