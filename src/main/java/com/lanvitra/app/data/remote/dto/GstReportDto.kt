package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** GST collected, grouped as groupBy says ("gst_rate" or "hsn"). */
data class GstReportDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("group_by") val groupBy: String = "gst_rate",
    @SerializedName("rows") val rows: List<GstReportRowDto> = emptyList()
)
