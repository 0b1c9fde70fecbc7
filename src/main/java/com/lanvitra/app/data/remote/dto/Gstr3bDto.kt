package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * GSTR-3B data for a period: overall summary plus B2B, B2C and nil-rated section breakdowns.
 */
data class Gstr3bDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("period") val period: String = "",
    @SerializedName("summary") val summary: Gstr3bSummaryDto = Gstr3bSummaryDto(),
    @SerializedName("b2b") val b2b: Gstr3bSectionDto = Gstr3bSectionDto(),
    @SerializedName("b2c") val b2c: Gstr3bSectionDto = Gstr3bSectionDto(),
    @SerializedName("nil_rated") val nilRated: Gstr3bSectionDto = Gstr3bSectionDto()
)
