package com.lanvitra.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Taxable value and taxes of one GST rate within a GSTR-3B section. */
data class GstRateBucketDto(
    @SerializedName("taxable") val taxable: Double = 0.0,
    @SerializedName("cgst") val cgst: Double = 0.0,
    @SerializedName("sgst") val sgst: Double = 0.0,
    @SerializedName("igst") val igst: Double = 0.0,
    @SerializedName("cess") val cess: Double = 0.0
)
