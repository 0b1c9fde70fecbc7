package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * One ledger row. referenceId is the server id of the referenced document (an invoice when type
 * is "invoice").
 */
data class LedgerEntryDto(
    @SerializedName("date") val date: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("reference_type") val referenceType: String = "",
    @SerializedName("reference_id") val referenceId: Long? = null,
    @SerializedName("reference_number") val referenceNumber: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("debit") val debit: Double = 0.0,
    @SerializedName("credit") val credit: Double = 0.0,
    @SerializedName("balance") val balance: Double = 0.0
)
