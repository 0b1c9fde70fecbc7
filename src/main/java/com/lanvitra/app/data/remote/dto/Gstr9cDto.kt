/*
 * Gson model of one response, nesting particulars, reconciliation lines, audit rows, string-keyed
 * flag counts and totals, each defaulting to empty.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and any key missing from the
 * JSON keeps these values.
 */
data class Gstr9cDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("fy") val fy: String = "",
    @SerializedName("particulars") val particulars: Gstr9cParticularsDto = Gstr9cParticularsDto(),
    @SerializedName("reconciliation") val reconciliation: List<Gstr9cReconciliationLineDto> = emptyList(),
    @SerializedName("rows") val rows: List<Gstr9cAuditRowDto> = emptyList(),
    @SerializedName("flag_counts") val flagCounts: Map<String, Int> = emptyMap(),
    @SerializedName("totals") val totals: Gstr9cTotalsDto = Gstr9cTotalsDto(),
)
