package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Reply to an IMS decision: the updated entry and the recomputed summary. */
data class ImsActionResponseDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("entry") val entry: ImsEntryDto? = null,
    @SerializedName("summary") val summary: ImsSummaryDto? = null
)
