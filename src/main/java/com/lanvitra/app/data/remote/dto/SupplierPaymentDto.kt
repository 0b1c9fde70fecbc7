/*
 * Holds one supplier payment as Gson reads it from snake_case JSON keys, where each missing key
 * keeps its Kotlin default.
 */
package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * The amount stays as text ("0" when absent), so callers must parse it before doing any
 * arithmetic.
 */
data class SupplierPaymentDto(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("supplier_id") val supplierId: Long = 0L,
    @SerializedName("amount") val amount: String = "0",
    @SerializedName("method") val method: String = "cash",
    @SerializedName("reference") val reference: String = "",
    @SerializedName("notes") val notes: String = "",
    @SerializedName("paid_at") val paidAt: String = ""
)
