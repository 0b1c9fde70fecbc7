package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Job works, newest first. */
data class JobWorksListDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("error") val error: String? = null,
    @SerializedName("rows") val rows: List<JobWorkDto> = emptyList()
)
