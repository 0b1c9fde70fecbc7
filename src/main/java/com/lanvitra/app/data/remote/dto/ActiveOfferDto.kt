package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * One offer: offerType is "flat" (value in rupees) or "percent" (value in percent), applying to
 * bills of at least minBillAmount; maxDiscount caps a percent offer when set.
 */
data class ActiveOfferDto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("offer_type") val offerType: String = "percent",
    @SerializedName("value") val value: Double = 0.0,
    @SerializedName("min_bill_amount") val minBillAmount: Double = 0.0,
    @SerializedName("max_discount") val maxDiscount: Double? = null,
    @SerializedName("valid_to") val validTo: String = ""
)
