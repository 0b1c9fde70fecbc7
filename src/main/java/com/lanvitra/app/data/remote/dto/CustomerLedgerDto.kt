package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** A customer's ledger: entries oldest first, with a running balance, and totals by kind. */
data class CustomerLedgerDto(
    @SerializedName("entries") val entries: List<LedgerEntryDto> = emptyList(),
    @SerializedName("totals") val totals: LedgerTotalsDto = LedgerTotalsDto(),
    @SerializedName("closing_balance") val closingBalance: Double = 0.0
)

/** Sums of the ledger entries by type. */
data class LedgerTotalsDto(
    @SerializedName("invoice") val invoice: Double = 0.0,
    @SerializedName("payment") val payment: Double = 0.0,
    @SerializedName("refund") val refund: Double = 0.0,
    @SerializedName("credit_note") val creditNote: Double = 0.0
)
