package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Bills of materials; a missing rows key gives an empty list. */
data class BomsListDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("error") val error: String? = null,
    @SerializedName("rows") val rows: List<BomDto> = emptyList()
)
