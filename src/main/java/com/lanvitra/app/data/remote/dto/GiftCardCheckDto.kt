package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** A gift card's balance check; balance is decimal text, and only an active card can pay. */
data class GiftCardCheckDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("code") val code: String = "",
    @SerializedName("balance") val balance: String = "0",
    @SerializedName("status") val status: String = "",
    @SerializedName("is_active") val isActive: Boolean = false,
    @SerializedName("expires_on") val expiresOn: String? = null,
    @SerializedName("error") val error: String? = null
) {
    /** Balance in rupees; unparseable text gives 0. */
    fun balanceAmount(): Double = balance.toDoubleOrNull() ?: 0.0
}
