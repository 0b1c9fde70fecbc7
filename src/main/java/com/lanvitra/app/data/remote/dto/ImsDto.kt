package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** The IMS inward-supply queue: summary, the (filtered) entries and the imports to pick from. */
data class ImsDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("summary") val summary: ImsSummaryDto = ImsSummaryDto(),
    @SerializedName("entries") val entries: List<ImsEntryDto> = emptyList(),
    @SerializedName("imports") val imports: List<ImsImportDto> = emptyList()
)
