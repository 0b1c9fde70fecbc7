/*
 * Maps a GSTR-1 response: GSTIN, filing period, summary, and b2b and b2cl invoices grouped by
 * counterparty.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Missing summary or list keys fall back to a default Gstr1SummaryDto and empty lists, so callers
 * skip null checks.
 */
data class Gstr1Dto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("gstin") val gstin: String = "",
    @SerializedName("fp") val filingPeriod: String = "",
    @SerializedName("summary") val summary: Gstr1SummaryDto = Gstr1SummaryDto(),
    @SerializedName("b2b") val b2b: List<Gstr1CounterpartyDto> = emptyList(),
    @SerializedName("b2cl") val b2cl: List<Gstr1CounterpartyDto> = emptyList()
)
