package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** The offers running today; empty when offers are switched off for the shop. */
data class ActiveOffersDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("rows") val rows: List<ActiveOfferDto> = emptyList()
)
