package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * A customer as the server sends it; the keys mirror SyncPayloads.customerPayload. Phone and
 * GSTIN may be null, the mapper turns them into empty strings.
 */
data class CustomerDto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("email") val email: String = "",
    @SerializedName("address") val address: String = "",
    @SerializedName("gstin") val gstin: String? = null,
    @SerializedName("ledger_balance") val ledgerBalance: Double = 0.0,
    @SerializedName("credit_limit") val creditLimit: Double = 0.0,
    @SerializedName("state") val state: String = "",
    @SerializedName("notes") val notes: String = ""
)
