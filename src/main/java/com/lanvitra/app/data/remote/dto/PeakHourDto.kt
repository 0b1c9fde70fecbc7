package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Sales by hour of day. */
data class PeakHourDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("rows") val rows: List<PeakHourRowDto> = emptyList()
)

/** hour is 0-23 (null is shown as 0), count the invoices and amount their total. */
data class PeakHourRowDto(
    @SerializedName("hour") val hour: Int? = null,
    @SerializedName("count") val count: Int = 0,
    @SerializedName("amount") val amount: Double = 0.0
)
