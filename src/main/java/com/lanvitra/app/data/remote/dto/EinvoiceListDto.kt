/*
 * Holds a success flag and the e-invoice rows parsed from one JSON reply.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class EinvoiceListDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("rows")    val rows: List<EinvoiceRowDto> = emptyList(),
)
