/*
 * Wraps a list reply read by Gson: a success flag, optional error text, and the runs, which stay
 * empty when rows is absent.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ManufacturingRunsListDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("error") val error: String? = null,
    @SerializedName("rows") val rows: List<ManufacturingRunDto> = emptyList()
)
