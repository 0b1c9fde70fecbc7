package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** GSTR-9 annual return data for a financial year. */
data class Gstr9Dto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("fy") val fy: String = "",
    @SerializedName("rows") val rows: List<Gstr9RowDto> = emptyList(),
    @SerializedName("totals") val totals: Gstr9TotalsDto = Gstr9TotalsDto()
)
