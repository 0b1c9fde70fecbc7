package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Batches expiring within the asked days, expired ones included. */
data class ExpiryReportDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("rows") val rows: List<ExpiryReportRowDto> = emptyList()
)

/** quantity is decimal text; status is "expired" once the date has passed; daysLeft may be negative. */
data class ExpiryReportRowDto(
    @SerializedName("batch_id") val batchId: Long? = null,
    @SerializedName("product_name") val productName: String = "",
    @SerializedName("batch_no") val batchNo: String = "",
    @SerializedName("expiry_date") val expiryDate: String = "",
    @SerializedName("quantity") val quantity: String = "0",
    @SerializedName("unit") val unit: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("days_left") val daysLeft: Int = 0
)
