package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** A supplier; currentBalance (what is owed to it) is decimal text, parse it before arithmetic. */
data class SupplierDto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("phone") val phone: String = "",
    @SerializedName("gstin") val gstin: String = "",
    @SerializedName("state") val state: String = "",
    @SerializedName("current_balance") val currentBalance: String = "0"
)
