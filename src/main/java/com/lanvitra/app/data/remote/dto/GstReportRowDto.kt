/*
 * Holds one row of a GST report as Gson reads it from JSON, mapping snake_case keys onto Kotlin
 * properties.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor for Gson and absent
 * keys keep 0.0 or null.
 */
data class GstReportRowDto(
    @SerializedName("gst_rate") val gstRate: Double = 0.0,
    @SerializedName("total_qty") val totalQty: Double = 0.0,
    @SerializedName("taxable") val taxable: Double = 0.0,
    @SerializedName("cgst") val cgst: Double = 0.0,
    @SerializedName("sgst") val sgst: Double = 0.0,
    @SerializedName("igst") val igst: Double = 0.0,
    @SerializedName("total") val total: Double = 0.0,
    @SerializedName("hsn_code") val hsnCode: String? = null,
    @SerializedName("product_name") val productName: String? = null
)
